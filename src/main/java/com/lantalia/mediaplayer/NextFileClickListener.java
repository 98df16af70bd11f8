/*
 * The click writes nextPlay into DICE_SETTINGS, stops the VideoView and then finishes its
 * activity, in that order.
 */
package com.lantalia.mediaplayer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

/**
 * The bar's next button: "nextPlay" is recorded for the browser, which plays the next file once the
 * player has stopped and finished.
 */
final class NextFileClickListener implements View.OnClickListener {
    final VideoView view;

    NextFileClickListener(VideoView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences.Editor editor = view.context.getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE).edit();
        editor.putBoolean("nextPlay", true);
        // commit writes synchronously, so the flag is stored before finish hands control back to
        // the browser screen.
        editor.commit();
        view.stopPlayback();
        // Only an Activity context can be finished; with any other context the player is stopped
        // but stays on screen.
        if (view.context instanceof Activity) {
            ((Activity) view.context).finish();
        }
    }
}
