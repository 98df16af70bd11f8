/*
 * Records the tapped row index as the activity's sort type without saving it; SortSettingsListener
 * stores it when the dialog is confirmed.
 */
package com.lantalia.mediaplayer.activity;

import android.content.DialogInterface;

final class SortTypeListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    SortTypeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dlg, int which) {
        this.activity.sortType = which;
    }
}
