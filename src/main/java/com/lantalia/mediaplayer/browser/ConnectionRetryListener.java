/*
 * Retry button of the connection error dialog; it closes the dialog first, then calls
 * refreshFileList on the fragment to load again.
 */
package com.lantalia.mediaplayer.browser;

import android.content.DialogInterface;

/**
 * Retries the remote load after a connection error.
 */
final class ConnectionRetryListener implements DialogInterface.OnClickListener {

	final FileBrowserFragment owner;

	ConnectionRetryListener(FileBrowserFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.refreshFileList();
	}
}
