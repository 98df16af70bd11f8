/*
 * Opens the typed-path dialog prepared in buildDialog when the browse button is pressed. Each
 * press creates and shows a new dialog from the same builder.
 */
package com.lantalia.mediaplayer;

import android.content.DialogInterface;

final class ShowPathInputListener implements DialogInterface.OnClickListener {
    final FileBrowserDialog browser;

    ShowPathInputListener(FileBrowserDialog fileBrowserDialog) {
        this.browser = fileBrowserDialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (this.browser.pathInputBuilder != null) {
            this.browser.pathInputBuilder.show();
        }
    }
}
