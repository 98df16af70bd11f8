/*
 * Every touch first goes to the popup's gesture detector, and then the listener itself moves or
 * resizes the window. It keeps the last raw finger position and the last two-finger spread between
 * events, so each move applies only the change since the previous event.
 */
package com.lantalia.mediaplayer;

import android.view.MotionEvent;
import android.view.View;

/**
 * One finger drags the popup window; two fingers resize it by the change of their spread. Taps go
 * to the popup's gesture detector.
 */
final class PopupTouchListener implements View.OnTouchListener {
    final PopupPlayer popup;
    private float lastX;
    private float lastY;
    /**
     * -1 means there is no pinch baseline; a second finger down sets one and a finger up clears
     * it, so later moves drag instead of resize.
     */
    private float lastSpread = -1.0F;

    PopupTouchListener(PopupPlayer popup) {
        this.popup = popup;
    }

    /**
     * Straight-line distance between pointers 0 and 1, e.g. fingers at (0,0) and (30,40) give 50;
     * callers reach it only after a second pointer went down.
     */
    private static float spread(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (popup.gestureDetector != null) {
            popup.gestureDetector.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are screen-relative, so they stay steady while the window under
                // the finger is being moved.
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastSpread = spread(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                lastSpread = -1.0F;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2 && lastSpread >= 0.0F) {
                    float now = spread(event);
                    // A spread growing from 50 to 60 passes +10 to resizeBy; resetting the
                    // baseline keeps the next move from applying the same growth again.
                    popup.resizeBy(now - lastSpread);
                    lastSpread = now;
                } else if (popup.popupParams != null && popup.overlay != null) {
                    // The window offset follows the finger, e.g. raw X going from 200 to 215 adds
                    // 15 to x; the cast drops fractions.
                    popup.popupParams.x += (int) (event.getRawX() - lastX);
                    popup.popupParams.y += (int) (event.getRawY() - lastY);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    popup.windowManager.updateViewLayout(popup.overlay, popup.popupParams);
                }
                break;
            default:
                break;
        }
        // Consuming every event, including the down, keeps the rest of the gesture coming to this
        // listener.
        return true;
    }
}
