package com.lantalia.mediaplayer.activity;

import android.content.DialogInterface;

/**
 * Closes the clicked dialog for any button.
 */
final class DismissClickListener2 implements DialogInterface.OnClickListener {
    final MediaPathActivity activity;

    DismissClickListener2(MediaPathActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
