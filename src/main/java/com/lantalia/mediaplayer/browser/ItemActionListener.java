/*
 * Maps the index clicked in an item's action dialog to one of five FileBrowserFragment calls on
 * the stored item; index 2 opens the subtitle picker without the item, and any other index is
 * ignored.
 */
package com.lantalia.mediaplayer.browser;

import android.content.DialogInterface;

import com.lantalia.mediaplayer.FileItem;

final class ItemActionListener implements DialogInterface.OnClickListener {

	final FileBrowserFragment owner;
	private final FileItem item;

	ItemActionListener(FileBrowserFragment owner, FileItem item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch(which) {
		case 0:
			owner.showCodecDialog(item);
			break;
		case 1:
			owner.showSeekDialog(item);
			break;
		case 2:
			owner.showSubtitlePicker();
			break;
		case 3:
			owner.confirmDelete(item);
			break;
		case 4:
			owner.showFileInfo(item);
			break;
		default:
			break;
		}
	}
}
