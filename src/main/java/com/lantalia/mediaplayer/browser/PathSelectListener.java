/*
 * Appends a folder chosen in the file browser as a new Local source in the shared store and
 * rebuilds the list. When a stored source already has an identical title, the already-added notice
 * is shown instead. Cancelling leaves the store untouched.
 */
package com.lantalia.mediaplayer.browser;

import com.lantalia.mediaplayer.FileBrowserCallback;
import com.lantalia.mediaplayer.ConnectionInfo;
import com.lantalia.mediaplayer.SourceType;

final class PathSelectListener implements FileBrowserCallback {
    final SourceListFragment fragment;

    PathSelectListener(SourceListFragment mediaFragment) {
        this.fragment = mediaFragment;
    }

    @Override
    public final void onFileSelected(String path) {
        boolean present = false;
        int i = 0;
        // Linear scan with an exact title compare that stops at the first match. An empty store
        // means the path is always added.
        while (i < this.fragment.sourceStore.count()) {
            if (this.fragment.sourceStore.get(i).title.equals(path)) {
                present = true;
                break;
            } else {
                i++;
            }
        }
        if (present) {
            SourceListFragment.showAlreadyAddedDialog(this.fragment);
            return;
        }
        this.fragment.sourceStore.add(new ConnectionInfo(SourceType.Local, path));
        this.fragment.refreshItems();
    }

    @Override
    public final void onCancel() {
    }
}
