/*
 * Turns taps on the popup into player actions, with a confirmed single tap showing or hiding the
 * controls and a double tap toggling playback. Both handlers return true so the detector treats
 * the tap as consumed, and each one does nothing while the view it needs is still null.
 */
package com.lantalia.mediaplayer;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Taps on the popup: one shows or hides its controls, two play or pause.
 */
final class PopupGestureListener extends GestureDetector.SimpleOnGestureListener {
    final PopupPlayer popup;

    PopupGestureListener(PopupPlayer popup) {
        this.popup = popup;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // The detector confirms a single tap only once a double tap is ruled out, so a double tap
        // never also toggles the controls.
        if (popup.controls != null) {
            if (popup.controls.isShowing()) {
                popup.controls.hide();
            } else {
                popup.controls.show();
            }
        }
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (popup.videoView != null) {
            if (popup.videoView.isPlaying()) {
                popup.videoView.pause();
            } else {
                popup.videoView.start();
            }
            if (popup.controls != null) {
                popup.controls.updatePlayButton();
            }
        }
        return true;
    }
}
