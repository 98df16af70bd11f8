/*
 * Button handler for the folder listing error notice; any button only dismisses the dialog,
 * leaving the list as it was.
 */
package com.lantalia.mediaplayer.browser;

import android.content.DialogInterface;

/**
 * Closes the notice that the folder cannot be listed.
 */
final class LoadErrorListener implements DialogInterface.OnClickListener {

	final FileBrowserFragment owner;

	LoadErrorListener(FileBrowserFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
