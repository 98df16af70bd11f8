/*
 * Receives the folder chosen in a file browser and uses it, as a local source, to replace the path
 * entry the activity has selected, then reloads the path list. Both outcomes, selection and
 * cancel, end by clearing the selected item so the next browse starts without one.
 */
package com.lantalia.mediaplayer.activity;

import com.lantalia.mediaplayer.ConnectionInfo;
import com.lantalia.mediaplayer.FileBrowserCallback;
import com.lantalia.mediaplayer.SourceType;

final class PathCallback implements FileBrowserCallback {
    final MediaPathActivity activity;

    PathCallback(MediaPathActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFileSelected(String content) {
        // With no selected item the chosen folder is dropped and only the selection is cleared.
        if (this.activity.selectedItem != null) {
            MediaPathActivity.pathManager.set(this.activity.selectedItem.index, new ConnectionInfo(
                    SourceType.Local, content));
            this.activity.loadPathList();
        }
        MediaPathActivity.clearSelectedItem(this.activity);
    }

    @Override
    public final void onCancel() {
        MediaPathActivity.clearSelectedItem(this.activity);
    }
}
