/*
 * Resumes playback after a dialog is cancelled. wasPlaying is captured when the listener is built,
 * so the decision follows the state from before the dialog opened.
 */
package com.lantalia.mediaplayer;

import android.content.DialogInterface;

/**
 * A cancelled dialog resumes playback if it was running when the dialog opened.
 */
final class DialogCancelListener implements DialogInterface.OnCancelListener {
    final PlayerActivity activity;
    final boolean wasPlaying;

    DialogCancelListener(PlayerActivity activity, boolean wasPlaying) {
        this.activity = activity;
        this.wasPlaying = wasPlaying;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // With no view there is nothing to restart, and a video that was paused stays paused.
        if (this.wasPlaying && this.activity.videoView != null) {
            this.activity.videoView.start();
        }
    }
}
