/*
 * Accepts a typed path from the path input dialog. An existing file or directory is passed to the
 * callback as the selection; a missing path shows a long toast and selects nothing. The browser's
 * currentPath is left unchanged.
 */
package com.lantalia.mediaplayer;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;

final class PathInputOkListener implements DialogInterface.OnClickListener {
    final FileBrowserDialog browser;

    PathInputOkListener(FileBrowserDialog fileBrowserDialog) {
        this.browser = fileBrowserDialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String path = this.browser.pathEditText.getText().toString();
        File file = new File(path);
        if (file.exists()) {
            if (this.browser.callback != null) {
                this.browser.callback.onFileSelected(path);
            }
        } else {
            Toast.makeText(this.browser.context, R.string.nonexistent_file, Toast.LENGTH_LONG).show();
        }
    }
}
