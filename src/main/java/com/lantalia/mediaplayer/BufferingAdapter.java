/*
 * Stores the latest buffering percentage from the player in the view's bufferPercentage field.
 * Nothing else happens on an update.
 */
package com.lantalia.mediaplayer;

/**
 * Keeps the buffered percentage for the seek bar.
 */
final class BufferingAdapter implements BufferingUpdateListener {
    final VideoView view;

    BufferingAdapter(VideoView view) {
        this.view = view;
    }

    @Override
    public void onBufferingUpdate(int percent) {
        view.bufferPercentage = percent;
    }
}
