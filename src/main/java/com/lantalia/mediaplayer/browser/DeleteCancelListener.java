/*
 * Button handler for the file delete confirmation that only closes the dialog, so no file is
 * touched and the list is not reloaded.
 */
package com.lantalia.mediaplayer.browser;

import android.content.DialogInterface;

/**
 * Cancels the file delete; the file stays.
 */
final class DeleteCancelListener implements DialogInterface.OnClickListener {

	final FileBrowserFragment owner;

	DeleteCancelListener(FileBrowserFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
