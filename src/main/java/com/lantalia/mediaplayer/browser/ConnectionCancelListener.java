/*
 * Negative button of the connection error dialog; it only dismisses the dialog and never touches
 * the load state or calls into the fragment.
 */
package com.lantalia.mediaplayer.browser;

import android.content.DialogInterface;

/**
 * Gives up after a connection error; the list stays as it was.
 */
final class ConnectionCancelListener implements DialogInterface.OnClickListener {

	final FileBrowserFragment owner;

	ConnectionCancelListener(FileBrowserFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
