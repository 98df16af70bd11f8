/*
 * Handles the folder picked when replacing an existing source. It overwrites the store slot at
 * pendingItem.index with a new Local entry, and lets updateSelection re-open the detail view if
 * that source was selected. It then rebuilds the list.
 */
package com.lantalia.mediaplayer.browser;

import com.lantalia.mediaplayer.FileBrowserCallback;
import com.lantalia.mediaplayer.ConnectionInfo;
import com.lantalia.mediaplayer.SourceType;

final class ChangePathListener implements FileBrowserCallback {
    final SourceListFragment fragment;

    ChangePathListener(SourceListFragment sourceListFragment) {
        this.fragment = sourceListFragment;
    }

    @Override
    public final void onFileSelected(String path) {
        if (this.fragment.pendingItem != null) {
            ConnectionInfo entry = new ConnectionInfo(SourceType.Local, path);
            SourceListFragment.sourceStore.set(this.fragment.pendingItem.index, entry);
            this.fragment.updateSelection(entry, this.fragment.pendingItem.index);
            this.fragment.refreshItems();
        }
        // Both outcomes clear pendingItem, so the next long-press starts without an old target.
        this.fragment.pendingItem = null;
    }

    @Override
    public final void onCancel() {
        this.fragment.pendingItem = null;
    }
}
