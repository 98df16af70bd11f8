/*
 * Handles the prepared callback for the full-screen activity, pulling the session and video view
 * from it and ending with start. Each step only adjusts the engine or the activity, so by the time
 * start runs the speed, boost and audio track are already set. A failure while setting the speed
 * is swallowed, so playback still starts.
 */
package com.lantalia.mediaplayer;

/**
 * Runs when the media is prepared: the loading dialog goes, the embedded tracks are read, the
 * speed (forced by the intent, else the one stored for the file), volume boost and saved audio
 * track are applied, and playback starts.
 */
final class PreparedHandler implements PreparedListener {
    final PlayerActivity activity;

    PreparedHandler(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(PlayerEngine mp, int info, byte[] data) {
        PlayerSession player = this.activity.player;
        VideoView videoView = this.activity.videoView;
        // Nulling the field after dismiss means a repeated prepared callback does not dismiss the
        // same dialog again.
        if (this.activity.loadingDialog != null) {
            this.activity.loadingDialog.dismiss();
            this.activity.loadingDialog = null;
        }
        if (data != null) {
            PlayerActivity.applyEmbeddedTracks(this.activity, data);
        }
        // Any exception while setting the speed is ignored, so the remaining steps and start still
        // run.
        try {
            // -10 means no speed was forced; any other value from the intent wins over the speed
            // stored for the file.
            if (this.activity.forceSpeed != -10) {
                videoView.setSpeedStep(this.activity.forceSpeed);
            } else if (player.getFileItem() != null) {
                videoView.setSpeedStep(player.getFileItem().getPlaybackSpeed());
            }
        } catch (Exception e) {
        }
        videoView.setVolumeBoost(player.getVolumeBoost());
        int trackIndex = player.getAudioTrackIndex();
        // Index 0 and anything at or past the count skip the call, e.g. with 2 tracks only index 1
        // is applied.
        if (trackIndex > 0 && trackIndex < player.getAudioTrackCount()) {
            videoView.setAudioTrack(trackIndex);
        }
        player.setReady(true);
        // playback has started, so leaving the player announces its end (PLAY_END)
        this.activity.sendPlayEnd = true;
        this.activity.uiHandler.sendEmptyMessage(3);
        videoView.start();
    }
}
