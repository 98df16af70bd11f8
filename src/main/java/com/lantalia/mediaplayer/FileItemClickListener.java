/*
 * Handles a tap in the browser list through the browser's currentPath. ".." climbs one level, a
 * visible directory is entered and relisted, and anything else is reported through the callback as
 * the chosen file before the dialog closes.
 */
package com.lantalia.mediaplayer;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

final class FileItemClickListener implements AdapterView.OnItemClickListener {
    final FileBrowserDialog browser;

    FileItemClickListener(FileBrowserDialog fileBrowserDialog) {
        this.browser = fileBrowserDialog;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        String filename = this.browser.adapter.getFileName(position);
        if (filename.equals("..")) {
            // Example: in /sdcard/Movies the last slash is at 7, giving /sdcard. In /sdcard it is
            // at 0, giving /.
            int index = this.browser.currentPath.lastIndexOf("/");
            if (index == 0) {
                this.browser.currentPath = "/";
            } else {
                this.browser.currentPath = this.browser.currentPath.substring(0, index);
            }
            this.browser.adapter.changeDirectory(this.browser.currentPath);
        } else {
            // Avoids a double slash when currentPath is the root "/".
            if (this.browser.currentPath.endsWith("/")) {
                this.browser.currentPath = this.browser.currentPath + filename;
            } else {
                this.browser.currentPath = this.browser.currentPath + "/" + filename;
            }
            File file = new File(this.browser.currentPath);
            // Hidden directories fall to the else branch and are reported like files.
            if (file.isDirectory() && !file.isHidden()) {
                this.browser.adapter.changeDirectory(this.browser.currentPath);
                // In directory mode the entered directory is also remembered as selectedDirectory.
                if (FileBrowserDialog.fileExtensionType == FileExtensionType.FileExtensionType_Directory) {
                    this.browser.selectedDirectory = this.browser.currentPath;
                }
            } else {
                if (this.browser.callback != null) {
                    this.browser.callback.onFileSelected(this.browser.currentPath);
                }
                this.browser.dialog.dismiss();
            }
        }
    }
}
