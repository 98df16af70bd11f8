/*
 * Ends PlayerActivity when the error dialog's button is clicked, whatever button index arrives in
 * which.
 */
package com.lantalia.mediaplayer;

import android.content.DialogInterface;

/**
 * OK on the error dialog closes the player.
 */
final class ErrorDialogOkListener implements DialogInterface.OnClickListener {
    final PlayerActivity activity;

    ErrorDialogOkListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
