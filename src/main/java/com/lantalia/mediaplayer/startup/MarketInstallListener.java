/*
 * Dialog button handler for a missing decoder library. It opens a store listing chosen by CPU ABI
 * and then closes the splash screen.
 */
package com.lantalia.mediaplayer.startup;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

final class MarketInstallListener implements DialogInterface.OnClickListener {

	final SplashActivity activity;

	MarketInstallListener(SplashActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		Log.d(SplashActivity.TAG, "installFFmpeg");
		Uri marketUri = null;
		// Build.CPU_ABI is the device's primary ABI. Only an exact "x86" gets the x86 listing, and
		// every other ABI gets the other one.
		if(Build.CPU_ABI.equals("x86")) {
			marketUri = Uri.parse("market://details?id=com.lantalia.mediaplayer.x86");
		} else {
			marketUri = Uri.parse("market://details?id=com.lantalia.mediaplayer.tegra2");
		}
		Intent marketIntent = new Intent("android.intent.action.VIEW", marketUri);
		// The browser application-id extra is set to this package's name, so a browser handling
		// the link can tie it to this app.
		marketIntent.putExtra("com.android.browser.application_id", activity.getPackageName());
		activity.startActivity(marketIntent);
		activity.finish();
	}
}
