/*
 * Writes the prevPlay flag with commit, which writes synchronously, so the flag is stored before
 * playback stops and the activity finishes.
 */
package com.lantalia.mediaplayer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

/**
 * The bar's previous button: "prevPlay" is recorded for the browser, which plays the previous file once the
 * player has stopped and finished.
 */
final class PrevFileClickListener implements View.OnClickListener {
    final VideoView view;

    PrevFileClickListener(VideoView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences.Editor editor = view.context.getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE).edit();
        editor.putBoolean("prevPlay", true);
        editor.commit();
        view.stopPlayback();
        // Only an Activity context can be finished; with any other context playback just stops and
        // the flag stays set.
        if (view.context instanceof Activity) {
            ((Activity) view.context).finish();
        }
    }
}
