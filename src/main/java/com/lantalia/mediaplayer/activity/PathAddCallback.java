package com.lantalia.mediaplayer.activity;

import com.lantalia.mediaplayer.ConnectionInfo;
import com.lantalia.mediaplayer.FileBrowserCallback;
import com.lantalia.mediaplayer.SourceType;

final class PathAddCallback implements FileBrowserCallback {
    final MediaPathActivity activity;

    PathAddCallback(MediaPathActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFileSelected(String content) {
        // Only the first localPathCount entries are checked, by title against the chosen path; a match
        // shows a message and adds nothing.
        for (int i = 0; i < this.activity.localPathCount; i++) {
            if (MediaPathActivity.pathManager.get(i).title.equals(content)) {
                MediaPathActivity.showWarningDialog(this.activity);
                return;
            }
        }
        MediaPathActivity.pathManager.add(new ConnectionInfo(SourceType.Local, content));
        this.activity.loadPathList();
    }

    /**
     * Cancelling adds nothing and closes no dialog.
     */
    @Override
    public final void onCancel() {}
}
