/*
 * Button handler for the notice that a folder delete failed; any button press closes the dialog
 * and does nothing further.
 */
package com.lantalia.mediaplayer.browser;

import android.content.DialogInterface;

/**
 * Closes the notice that the folder cannot be deleted.
 */
final class RemoveErrorListener implements DialogInterface.OnClickListener {

	final FileBrowserFragment owner;

	RemoveErrorListener(FileBrowserFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
