/*
 * Applies a track picked in a list dialog, where which is the row index and is used as the track
 * number. The track is set on both the player settings and the live video view.
 */
package com.lantalia.mediaplayer;

import android.content.DialogInterface;

/**
 * Switches to the picked audio track, closes the dialog and resumes if playback was running.
 */
final class AudioTrackSelectListener implements DialogInterface.OnClickListener {
    final PlayerActivity activity;
    final boolean wasPlaying;

    AudioTrackSelectListener(PlayerActivity activity, boolean wasPlaying) {
        this.activity = activity;
        this.wasPlaying = wasPlaying;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The player's track is set before the null check, so it changes even when there is no
        // video view.
        this.activity.player.setAudioTrack(which);
        if (this.activity.videoView != null) {
            this.activity.videoView.setAudioTrack(which);
            if (this.wasPlaying) {
                this.activity.videoView.start();
            }
        }
        dialog.dismiss();
    }
}
