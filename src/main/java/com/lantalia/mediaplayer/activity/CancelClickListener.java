/*
 * Dismisses the dialog it is attached to whenever its button is clicked; the stored activity
 * reference is kept but never read here.
 */
package com.lantalia.mediaplayer.activity;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    final MediaPathActivity activity;

    CancelClickListener(MediaPathActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
