/*
 * Takes the folder picked in the directory browser that browseForFolder opens and appends it to
 * the shared static source store as a Local source. If some stored source already has exactly that
 * title, the already-added notice is shown instead. Cancelling changes nothing.
 */
package com.lantalia.mediaplayer.browser;

import com.lantalia.mediaplayer.FileBrowserCallback;
import com.lantalia.mediaplayer.ConnectionInfo;
import com.lantalia.mediaplayer.SourceType;

final class AddPathListener implements FileBrowserCallback {
    final SourceListFragment fragment;

    AddPathListener(SourceListFragment sourceListFragment) {
        this.fragment = sourceListFragment;
    }

    @Override
    public final void onFileSelected(String path) {
        boolean present = false;
        int i = 0;
        // The scan stops at the first title match and uses an exact string compare. An empty store
        // skips the loop, so the path is added.
        while (i < SourceListFragment.sourceStore.count()) {
            if (SourceListFragment.sourceStore.get(i).title.equals(path)) {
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
        SourceListFragment.sourceStore.add(new ConnectionInfo(SourceType.Local, path));
        this.fragment.refreshItems();
    }

    @Override
    public final void onCancel() {
    }
}
