/*
 * Copies the engine's reported size into VideoView's fields. Only when both sides are positive
 * does it fix the surface buffer to that size, request a new layout and notify the optional
 * sizeListener.
 */
package com.lantalia.mediaplayer;

/**
 * The video size is known or changed: the surface and layout follow, and the info listener is told.
 */
final class VideoSizeAdapter implements VideoSizeChangedListener {
    final VideoView view;

    VideoSizeAdapter(VideoView view) {
        this.view = view;
    }

    @Override
    public void onVideoSizeChanged(PlayerEngine mp) {
        view.videoWidth = mp.getVideoWidth();
        view.videoHeight = mp.getVideoHeight();
        if (view.videoWidth > 0 && view.videoHeight > 0) {
            view.getHolder().setFixedSize(view.videoWidth, view.videoHeight);
            view.requestLayout();
            if (view.sizeListener != null) {
                view.sizeListener.onVideoSizeChanged(view.videoWidth, view.videoHeight);
            }
        }
    }
}
