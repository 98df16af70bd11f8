/*
 * Turns taps on the player surface into VideoView calls. The detector reports a confirmed single
 * tap only once it has ruled out a double tap, so a double tap pauses or resumes without also
 * toggling the controller.
 */
package com.lantalia.mediaplayer;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Taps on the player: one shows or hides the controls, two play or pause.
 */
final class GestureListener extends GestureDetector.SimpleOnGestureListener {
    final PlayerActivity activity;

    GestureListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Both handlers do nothing while the activity has no videoView yet, but they still return
        // true, so the tap counts as consumed either way.
        if (this.activity.videoView != null) {
            this.activity.videoView.toggleController();
        }
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (this.activity.videoView != null) {
            if (this.activity.videoView.isPlaying()) {
                this.activity.videoView.pause();
            } else {
                this.activity.videoView.start();
            }
        }
        return true;
    }
}
