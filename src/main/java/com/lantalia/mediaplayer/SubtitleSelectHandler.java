/*
 * Applies the stored pick once the dialog closes, in a fixed order. The embedded index goes to
 * videoView first, then the PlaybackTimer re-reads the selection and onSubtitlesLoaded runs again,
 * and playback restarts last.
 */
package com.lantalia.mediaplayer;

/**
 * Result of the subtitle control dialog, whose pick is already stored in the player: an
 * embedded track goes to the decoder, external ones to the PlaybackTimer. Playback resumes if it
 * was playing.
 */
final class SubtitleSelectHandler implements DialogCallback {
    final PlayerActivity activity;
    final boolean wasPlaying;

    SubtitleSelectHandler(PlayerActivity activity, boolean wasPlaying) {
        this.activity = activity;
        this.wasPlaying = wasPlaying;
    }

    @Override
    public void onDone(boolean resume) {
        TrackSelection selection = activity.player.getSubtitleSelection();
        if (selection != null && selection.embedded && activity.videoView != null) {
            activity.videoView.setSubtitleIndex(selection.firstIndex);
        }
        if (activity.playbackThread != null) {
            activity.playbackThread.applySelection();
            PlayerActivity.onSubtitlesLoaded(activity);
        }
        // On confirm, onDone's resume flag decides whether playback restarts; wasPlaying is read
        // only on cancel, so a cancelled dialog restores the state from before it opened.
        if (resume && activity.videoView != null) {
            activity.videoView.start();
        }
    }

    @Override
    public void onCancel() {
        if (wasPlaying && activity.videoView != null) {
            activity.videoView.start();
        }
    }
}
