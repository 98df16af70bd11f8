/*
 * Dialog click listener that dismisses the dialog whichever button is pressed, without touching
 * MainActivity.
 */
package com.lantalia.mediaplayer.activity;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	
	DismissClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
