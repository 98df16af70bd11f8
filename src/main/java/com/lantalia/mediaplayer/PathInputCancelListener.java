/*
 * When the typed-path dialog is cancelled, rebuilds and shows a fresh browser dialog at the
 * current path with the same title prefix, keeping the existing callback.
 */
package com.lantalia.mediaplayer;

import android.content.DialogInterface;

final class PathInputCancelListener implements DialogInterface.OnCancelListener {
    final FileBrowserDialog browser;

    PathInputCancelListener(FileBrowserDialog fileBrowserDialog) {
        this.browser = fileBrowserDialog;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.browser.buildDialog(this.browser.currentPath, this.browser.titlePrefix);
    }
}
