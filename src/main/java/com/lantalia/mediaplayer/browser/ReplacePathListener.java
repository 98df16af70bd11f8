/*
 * Replaces the source at pendingItem.index with a Local entry for the chosen folder and rebuilds
 * the list. A selection made with no pendingItem is ignored. Selecting and cancelling both clear
 * pendingItem.
 */
package com.lantalia.mediaplayer.browser;

import com.lantalia.mediaplayer.FileBrowserCallback;
import com.lantalia.mediaplayer.ConnectionInfo;
import com.lantalia.mediaplayer.SourceType;

final class ReplacePathListener implements FileBrowserCallback {
    final SourceListFragment fragment;

    ReplacePathListener(SourceListFragment mediaFragment) {
        this.fragment = mediaFragment;
    }

    @Override
    public final void onFileSelected(String path) {
        if (this.fragment.pendingItem != null) {
            this.fragment.sourceStore.set(this.fragment.pendingItem.index, new ConnectionInfo(SourceType.Local, path));
            this.fragment.refreshItems();
        }
        this.fragment.pendingItem = null;
    }

    @Override
    public final void onCancel() {
        this.fragment.pendingItem = null;
    }
}
