/*
 * Copies the sample aspect ratio into the VideoView fields and requests a layout, so the next
 * onMeasure uses the new ratio.
 */
package com.lantalia.mediaplayer;

/**
 * Keeps the sample aspect ratio that onMeasure uses.
 */
final class AspectRatioAdapter implements VideoAspectRatioListener {
    final VideoView view;

    AspectRatioAdapter(VideoView view) {
        this.view = view;
    }

    @Override
    public void onVideoAspectRatioChanged(int sarNum, int sarDen) {
        view.sarWidth = sarNum;
        view.sarHeight = sarDen;
        view.requestLayout();
    }
}
