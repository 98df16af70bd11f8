/*
 * Builds and loads the activity's bucket provider, then tells the activity's handler with message
 * 100 that loading has finished.
 */
package com.lantalia.mediaplayer.activity;

import android.os.Message;

import com.lantalia.mediaplayer.BucketProvider;

final class MediaLoader implements Runnable {
    final MainActivity activity;

    MediaLoader(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.bucketProvider = new BucketProvider(activity);
        activity.bucketProvider.load();
        
        Message msg = activity.handler.obtainMessage(100);
        // Any 100 message still queued is removed first so only one is delivered; obtainMessage
        // only creates the message and does not queue it, so the new one is not removed.
        activity.handler.removeMessages(100);
        activity.handler.sendMessage(msg);
    }
}
