/*
 * Adapts the subtitle thread's MediaListener callbacks to the player. Only a change to
 * prepared=true acts, by calling PlayerActivity.onSubtitlesLoaded; path changes, seek changes and
 * prepared=false are ignored.
 */
package com.lantalia.mediaplayer;

/**
 * Told by the subtitle thread when its subtitle files are loaded; merges their tracks.
 */
final class SubtitleLoadHandler implements MediaListener {
    final PlayerActivity activity;

    SubtitleLoadHandler(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPathChanged(String path) {
    }

    @Override
    public void onPreparedChanged(boolean prepared) {
        if (prepared) {
            PlayerActivity.onSubtitlesLoaded(this.activity);
        }
    }

    @Override
    public void onSeekChanged(boolean seeking) {
    }
}
