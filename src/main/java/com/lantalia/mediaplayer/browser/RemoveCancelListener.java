/*
 * Button handler for the folder delete confirmation; pressing it only closes the dialog, so the
 * folder and the list stay untouched.
 */
package com.lantalia.mediaplayer.browser;

import android.content.DialogInterface;

/**
 * Cancels the folder delete; the folder stays.
 */
final class RemoveCancelListener implements DialogInterface.OnClickListener {

	final FileBrowserFragment owner;

	RemoveCancelListener(FileBrowserFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
