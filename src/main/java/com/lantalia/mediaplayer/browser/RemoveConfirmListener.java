/*
 * Confirm button of the folder delete dialog, acting on the FileItem given at construction; the
 * recursive helper empties the tree before the dialog closes and the owner reloads.
 */
package com.lantalia.mediaplayer.browser;

import android.content.DialogInterface;

import com.lantalia.mediaplayer.FileItem;

import java.io.File;

/**
 * Deletes the folder with everything in it, then reloads the list without it.
 */
final class RemoveConfirmListener implements DialogInterface.OnClickListener {

	final FileBrowserFragment owner;
	private final FileItem item;

	RemoveConfirmListener(FileBrowserFragment owner, FileItem item) {
		this.owner = owner;
		this.item = item;
	}

	/**
	 * Deletes children before the parent, since a folder can only be removed once it is empty;
	 * listFiles() returns null for a plain file or an unreadable folder, which ends the recursion.
	 */
	private static void delete(File file) {
		File[] files = file.listFiles();
		if (files != null) {
			for (File child : files) {
				delete(child);
			}
		}
		file.delete();
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		delete(new File(item.getPath()));
		dialog.dismiss();
		owner.reloadFiles();
	}
}
