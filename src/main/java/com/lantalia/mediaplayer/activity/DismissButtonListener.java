/*
 * Click handler that dismisses the dialog whatever button index arrives, and records no choice.
 */
package com.lantalia.mediaplayer.activity;

import android.content.DialogInterface;

/**
 * Closes the clicked dialog for any button.
 */
final class DismissButtonListener implements DialogInterface.OnClickListener {
    final MediaPathActivity activity;

    DismissButtonListener(MediaPathActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
