/*
 * Runs on a worker thread and stores the opened source in dataSource, or null if opening fails.
 * recreatePopup is then posted to the main looper, because the popup's views must be built on the
 * UI thread.
 */
package com.lantalia.mediaplayer;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Opens the popup's smb or ftp source off the UI thread, then builds the popup on the main thread.
 */
final class RemoteSourceLoader implements Runnable {
    final PopupPlayer popup;
    final Uri uri;

    RemoteSourceLoader(PopupPlayer popup, Uri uri) {
        this.popup = popup;
        this.uri = uri;
    }

    @Override
    public void run() {
        try {
            popup.dataSource = FileDescriptorSource.open(popup.context, uri);
        } catch (Exception e) {
            Log.e("PopupPlayer", "can't open " + uri, e);
            // Setting null explicitly keeps an earlier source from staying in place after a failed
            // open.
            popup.dataSource = null;
        }
        // A handler bound to the main looper can be created from this worker thread and still runs
        // its task on the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                popup.recreatePopup();
            }
        });
    }
}
