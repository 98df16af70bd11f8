/*
 * Forwards cancellation of the file browser dialog, such as a back press, to the browser's
 * callback, and does nothing when no callback was supplied.
 */
package com.lantalia.mediaplayer;

import android.content.DialogInterface;

final class BrowserCancelListener implements DialogInterface.OnCancelListener {
    final FileBrowserDialog browser;

    BrowserCancelListener(FileBrowserDialog fileBrowserDialog) {
        this.browser = fileBrowserDialog;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (this.browser.callback != null) {
            this.browser.callback.onCancel();
        }
    }
}
