/*
 * Returning false for every what reports each info code as unhandled; the stored view is never
 * read here.
 */
package com.lantalia.mediaplayer;

/**
 * Info codes from the player; none is acted on.
 */
final class InfoAdapter implements InfoListener {
    final VideoView view;

    InfoAdapter(VideoView view) {
        this.view = view;
    }

    @Override
    public boolean onInfo(int what) {
        return false;
    }
}
