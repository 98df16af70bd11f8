/*
 * Dialog button handler that closes the splash screen. It is used when the device cannot load the
 * required native players.
 */
package com.lantalia.mediaplayer.startup;

import android.content.DialogInterface;

final class FinishActivityListener implements DialogInterface.OnClickListener {

	final SplashActivity activity;

	FinishActivityListener(SplashActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
