/*
 * Dialog key listener: Back, while MainActivity has a loadingThread, interrupts it and calls
 * onLoadingCancelled; every key dismisses the dialog, and returning false leaves the event
 * unconsumed.
 */
package com.lantalia.mediaplayer.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {
	final MainActivity activity;
	
	BackKeyListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (activity.loadingThread != null)) {
			activity.loadingThread.interrupt();
			MainActivity.onLoadingCancelled(activity);
		}
		dialog.dismiss();
		return false;
	}
}
