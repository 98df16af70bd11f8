/*
 * Callback for the video's pixel size; VideoSizeAdapter calls it only when both width and height
 * are positive.
 */
package com.lantalia.mediaplayer;

/**
 * Told the video's size once the decoder knows it.
 */
public interface VideoSizeListener {
    void onVideoSizeChanged(int width, int height);
}
