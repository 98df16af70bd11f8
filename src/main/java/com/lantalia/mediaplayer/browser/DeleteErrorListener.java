/*
 * Button handler for the notice shown when a file cannot be deleted; any button simply closes the
 * dialog and nothing else changes.
 */
package com.lantalia.mediaplayer.browser;

import android.content.DialogInterface;

/**
 * Closes the notice that the file cannot be deleted.
 */
final class DeleteErrorListener implements DialogInterface.OnClickListener {

	final FileBrowserFragment owner;

	DeleteErrorListener(FileBrowserFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
