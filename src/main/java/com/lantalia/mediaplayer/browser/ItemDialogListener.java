/*
 * Handles clicks in a dialog built for one FileItem: only index 0 acts, passing the item to the
 * fragment's confirmRemove, and every other index does nothing.
 */
package com.lantalia.mediaplayer.browser;

import android.content.DialogInterface;

import com.lantalia.mediaplayer.FileItem;

final class ItemDialogListener implements DialogInterface.OnClickListener {

	final FileBrowserFragment owner;
	private final FileItem item;

	ItemDialogListener(FileBrowserFragment owner, FileItem item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch(which) {
		case 0:
			owner.confirmRemove(item);
			break;
		default:
			break;
		}
	}
}
