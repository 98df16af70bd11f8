/*
 * Turns an engine error into a stored flag and a dialog.
 */
package com.lantalia.mediaplayer;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A player error: "onError" is recorded for the browser (it then skips auto-play), the loading
 * dialog goes and the error dialog shows; its OK finishes the player. The completion that would
 * follow is suppressed.
 */
final class PlayerErrorHandler implements ErrorListener {
    final PlayerActivity activity;

    PlayerErrorHandler(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(int what, int extra) {
        SharedPreferences.Editor editor = this.activity.getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE).edit();
        editor.putBoolean("onError", true);
        // commit writes synchronously, so the flag is stored even if the activity finishes right
        // after.
        editor.commit();
        if (this.activity.loadingDialog != null) {
            this.activity.loadingDialog.dismiss();
            this.activity.loadingDialog = null;
        }
        // No dialog is shown once the activity is finishing.
        if (!this.activity.isFinishing()) {
            // The engine's what code is appended in parentheses, e.g. what 1 adds " (1)" to the
            // message.
            this.activity.showErrorDialog(DeviceUtils.getString(this.activity, R.string.unknown_error, "Unknown error") + " (" + what + ")");
        }
        // true reports the error as handled to the caller.
        return true;
    }
}
