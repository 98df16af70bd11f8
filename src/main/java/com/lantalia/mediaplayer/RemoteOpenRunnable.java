/*
 * Runs on a worker thread that stores the opened source, or null, on the activity, sets the
 * session's path and attaches an external subtitle. Message 2 is sent only after all of these are
 * in place. A failed open is logged and the same steps still run.
 */
package com.lantalia.mediaplayer;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

/**
 * Opens an smb or ftp source off the UI thread, then has the UI thread start playback (message 2).
 * If the connection fails, playback starts on the plain URI and the player's error path reports it.
 */
final class RemoteOpenRunnable implements Runnable {
    final PlayerActivity activity;
    final String path;
    final String subtitlePath;
    final Context context;
    final Uri uri;

    RemoteOpenRunnable(PlayerActivity activity, String path, String subtitlePath, Context context, Uri uri) {
        this.activity = activity;
        this.path = path;
        this.subtitlePath = subtitlePath;
        this.context = context;
        this.uri = uri;
    }

    @Override
    public void run() {
        FileDescriptorSource source = null;
        try {
            source = FileDescriptorSource.open(this.context, this.uri);
        } catch (Exception e) {
            Log.e(PlayerActivity.TAG, "can't open " + this.path, e);
        }
        // On failure this stores null, replacing any source an earlier open left on the activity.
        this.activity.remoteSource = source;
        this.activity.player.setSourcePath(this.path);
        // A null or empty subtitle path attaches nothing.
        if ((this.subtitlePath != null) && (this.subtitlePath.length() > 0)) {
            this.activity.player.getFileItem().addSubtitle(this.subtitlePath, true);
        }
        this.activity.uiHandler.sendEmptyMessage(2);
    }
}
