/*
 * Passes a cancelled subtitle dialog on to its callback's onCancel, and does nothing when no
 * callback has been set.
 */
package com.lantalia.mediaplayer;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {
    final SubtitleSelectDialog dialog;

    CancelListener(SubtitleSelectDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        if(this.dialog.callback != null) {
            this.dialog.callback.onCancel();
        }
    }
}
