/*
 * Forwards the dismissal of a SettingsDialog to that dialog's SettingsListener as onPanelClosed.
 * It does nothing when no listener is set.
 */
package com.lantalia.mediaplayer.settings;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnDismissListener {
    final SettingsDialog dialog;

    DismissListener(SettingsDialog dialog) {
        this.dialog = dialog;
    }

    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnDismissListener#onDismiss(android.content.DialogInterface)
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Reads the dialog's listener at dismissal time rather than at construction time.
        if(this.dialog.listener != null)
            this.dialog.listener.onPanelClosed();

    }
}
