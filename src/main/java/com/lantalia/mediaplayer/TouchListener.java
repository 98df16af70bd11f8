/*
 * Forwards every touch on the attached view to PlayerActivity.onTouchEvent and returns its result,
 * so the activity's answer decides whether the event is consumed.
 */
package com.lantalia.mediaplayer;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the subtitle view go to the player's own touch handling.
 */
final class TouchListener implements View.OnTouchListener {
    final PlayerActivity activity;

    TouchListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return this.activity.onTouchEvent(event);
    }
}
