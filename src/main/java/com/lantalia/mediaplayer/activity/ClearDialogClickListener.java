/*
 * Dialog click listener that calls ExitHelper.exit on MainActivity and then dismisses the dialog,
 * whichever button was pressed.
 */
package com.lantalia.mediaplayer.activity;

import android.content.DialogInterface;

import com.lantalia.mediaplayer.ExitHelper;

final class ClearDialogClickListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	
	ClearDialogClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ExitHelper.exit(activity);
		dialog.dismiss();
	}
}
