/*
 * Receives the browser's outcome: a cancel, or a chosen file or directory path.
 */
package com.lantalia.mediaplayer;

public interface FileBrowserCallback {
    void onCancel();

    void onFileSelected(String path);
}
