/*
 * Serves as a dialog click listener whose onClick does nothing; the activity reference it keeps is
 * never read.
 */
package com.lantalia.mediaplayer.activity;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    NoOpClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {}
}
