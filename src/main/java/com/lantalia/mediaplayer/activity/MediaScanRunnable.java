package com.lantalia.mediaplayer.activity;

import android.os.Message;

final class MediaScanRunnable implements Runnable {
	final MainActivity activity;
	
	MediaScanRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.bucketProvider.load();
		// Sends 101 when buckets exist after loading, so the dropdown is built, otherwise 100.
		// Removing queued messages of the same code keeps at most one pending.
		if ((activity.bucketProvider.getBuckets(false)) != null) {
			Message message = activity.handler.obtainMessage(101);
			activity.handler.removeMessages(101);
			activity.handler.sendMessage(message);
		} else {
			Message message = activity.handler.obtainMessage(100);
			activity.handler.removeMessages(100);
			activity.handler.sendMessage(message);
		}
	}
}
