/*
 * Runs at the end of the media and resets what is stored for the file before it tears playback
 * down and leaves the screen.
 */
package com.lantalia.mediaplayer;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * End of media: the stored position goes back to 0 (and the stored speed too when
 * "playback_speed" is on), playback stops, "onCompletion" is recorded for the browser (which then
 * plays the next file when "playnextfile" is on) and the player finishes.
 */
final class PlayerCompletionHandler implements CompletionListener {
    final PlayerActivity activity;

    PlayerCompletionHandler(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion() {
        SharedPreferences prefs = this.activity.getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE);
        FileItem item = this.activity.player.getFileItem();
        // Without a FileItem the stored values are left alone, but playback still stops and the
        // flag is still written.
        if (item != null) {
            item.setPlayPosition(0, true);
            if (prefs.getBoolean("playback_speed", false)) {
                item.setPlaybackSpeed(0, true);
                // The session's step is reset too, so the speed shown matches the stored 0.
                this.activity.player.setPlaybackSpeed(0);
            }
        }
        // playbackThread is stopped and nulled before the video stops; a second completion then
        // finds nothing to stop.
        if (this.activity.playbackThread != null) {
            this.activity.playbackThread.stop();
            this.activity.playbackThread = null;
        }
        if (this.activity.videoView != null) {
            this.activity.videoView.stopPlayback();
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("onCompletion", true);
        // commit writes synchronously, so the flag is stored before finish returns control to the
        // browser.
        editor.commit();
        this.activity.finish();
    }
}
