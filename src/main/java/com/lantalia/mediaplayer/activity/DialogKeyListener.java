/*
 * Handles key events on a dialog shown by the main activity: a back press stops any running
 * loading thread before the dialog is closed.
 */
package com.lantalia.mediaplayer.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogKeyListener implements DialogInterface.OnKeyListener {
    final MainActivity activity;

    DialogKeyListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dlg, int keyCode, KeyEvent event) {
        // Only the back key interrupts the loader and clears the activity's thread reference;
        // every key, back or not, still dismisses the dialog, and returning false leaves the event
        // unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && activity.loadingThread != null) {
            activity.loadingThread.interrupt();
            activity.clearLoadingThread();
        }
        dlg.dismiss();
        return false;
    }
}
