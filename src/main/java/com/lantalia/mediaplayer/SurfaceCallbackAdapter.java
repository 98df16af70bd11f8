/*
 * Writes straight into VideoView's fields. The holder is stored before openVideo runs and cleared
 * before stopPlayback, and surfaceChanged records the new width and height.
 */
package com.lantalia.mediaplayer;

import android.view.SurfaceHolder;

/**
 * The surface comes and goes: the video opens once it exists and stops when it is destroyed.
 */
final class SurfaceCallbackAdapter implements SurfaceHolder.Callback {
    final VideoView view;

    SurfaceCallbackAdapter(VideoView view) {
        this.view = view;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        view.surfaceHolder = holder;
        view.openVideo();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        view.surfaceWidth = width;
        view.surfaceHeight = height;
        // A resize never opens the video; it only calls start on an existing player whose
        // targetState is 3.
        if (view.mediaPlayer != null && view.targetState == 3) {
            view.start();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        view.surfaceHolder = null;
        view.stopPlayback();
    }
}
