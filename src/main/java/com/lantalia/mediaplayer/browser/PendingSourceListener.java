/*
 * The connection-dialog callback SourceListFragment uses for both editing and adding network
 * sources. An update overwrites the store slot of pendingItem, re-opens the detail view through
 * updateSelection if that source was selected, and rebuilds the list. An addition is appended only
 * when no stored source has the same title.
 */
package com.lantalia.mediaplayer.browser;

import com.lantalia.mediaplayer.ConnectionListener;
import com.lantalia.mediaplayer.ConnectionInfo;

final class PendingSourceListener implements ConnectionListener {
    final SourceListFragment fragment;

    PendingSourceListener(SourceListFragment sourceListFragment) {
        this.fragment = sourceListFragment;
    }

    @Override
    public final void onConnectionUpdated(ConnectionInfo entry) {
        if (entry != null) {
            // pendingItem must still be set here. editConnection opened the dialog on the entry at
            // this same index, so the edit goes back to the same slot.
            SourceListFragment.sourceStore.set(this.fragment.pendingItem.index, entry);
            this.fragment.updateSelection(entry, this.fragment.pendingItem.index);
            this.fragment.refreshItems();
        }
        // Cleared after updateSelection, which compares titles against pendingItem.
        this.fragment.pendingItem = null;
    }

    @Override
    public final void onDialogCancelled() {
        this.fragment.pendingItem = null;
    }

    @Override
    public final void onConnectionAdded(ConnectionInfo entry) {
        if (entry != null) {
            boolean present = false;
            int i = 0;
            while (i < SourceListFragment.sourceStore.count()) {
                if (SourceListFragment.sourceStore.get(i).title.equals(entry.title)) {
                    present = true;
                    break;
                } else {
                    i++;
                }
            }
            // A duplicate title aborts the add and shows the notice. This path leaves pendingItem
            // as it was.
            if (present) {
                SourceListFragment.showAlreadyAddedDialog(this.fragment);
                return;
            }
            SourceListFragment.sourceStore.add(entry);
            this.fragment.refreshItems();
        }
    }
}
