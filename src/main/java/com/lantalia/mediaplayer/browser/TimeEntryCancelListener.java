/*
 * Cancel button of the start time entry dialog; it closes the dialog without playing, so
 * currentPosition and the other fragment fields remain as they were.
 */
package com.lantalia.mediaplayer.browser;

import android.content.DialogInterface;

/**
 * Cancels the start time dialog; nothing plays.
 */
final class TimeEntryCancelListener implements DialogInterface.OnClickListener {

	final FileBrowserFragment owner;

	TimeEntryCancelListener(FileBrowserFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
