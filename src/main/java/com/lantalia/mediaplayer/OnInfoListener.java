package com.lantalia.mediaplayer;

/**
 * Told the video's size once the decoder knows it.
 */
public interface OnInfoListener {
    void onVideoSizeChanged(int width, int height);
}
