/*
 * Handles the confirm button of the multi-select subtitle list. When a callback is set, it applies
 * the dialog's first and second indices to the session and reports onDone with the stored resume
 * flag; with no callback, nothing is applied.
 */
package com.lantalia.mediaplayer;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
    final SubtitleSelectDialog dialog;

    ConfirmClickListener(SubtitleSelectDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        if(this.dialog.callback != null) {
            this.dialog.session.selectSubtitle(this.dialog.embedded, this.dialog.firstIndex, this.dialog.secondIndex);
            this.dialog.callback.onDone(this.dialog.resume);
        }
    }
}
