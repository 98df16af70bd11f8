/*
 * Handles the directory-mode button by passing the browser's current path to the callback as the
 * chosen result, doing nothing when there is no callback.
 */
package com.lantalia.mediaplayer;

import android.content.DialogInterface;

final class UseCurrentDirListener implements DialogInterface.OnClickListener {
    final FileBrowserDialog browser;

    UseCurrentDirListener(FileBrowserDialog fileBrowserDialog) {
        this.browser = fileBrowserDialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (this.browser.callback != null) {
            this.browser.callback.onFileSelected(this.browser.currentPath);
        }
    }
}
