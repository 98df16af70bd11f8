/*
 * Confirm button of the file delete dialog. It acts on the FileItem fixed at construction, not on
 * the current list position, and closes the dialog before the owner reloads its list.
 */
package com.lantalia.mediaplayer.browser;

import android.content.DialogInterface;

import com.lantalia.mediaplayer.FileItem;

import java.io.File;

/**
 * Deletes the file from disk, then reloads the list without it.
 */
final class DeleteConfirmListener implements DialogInterface.OnClickListener {

	final FileBrowserFragment owner;
	private final FileItem item;

	DeleteConfirmListener(FileBrowserFragment owner, FileItem item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		new File(item.getPath()).delete();
		dialog.dismiss();
		owner.reloadFiles();
	}
}
