/*
 * A connection-dialog callback that writes results into the shared store. An update replaces the
 * slot at pendingItem.index, an addition appends the entry, and each change rebuilds the list.
 * Every callback clears pendingItem. No duplicate-title check is made on additions.
 */
package com.lantalia.mediaplayer.browser;

import com.lantalia.mediaplayer.ConnectionListener;
import com.lantalia.mediaplayer.ConnectionInfo;

final class NewSourceListener implements ConnectionListener {
    final SourceListFragment fragment;

    NewSourceListener(SourceListFragment mediaFragment) {
        this.fragment = mediaFragment;
    }

    @Override
    public final void onConnectionUpdated(ConnectionInfo entry) {
        // If no long-press set a target, the updated entry is dropped.
        if (this.fragment.pendingItem != null) {
            this.fragment.sourceStore.set(this.fragment.pendingItem.index, entry);
            this.fragment.refreshItems();
        }
        this.fragment.pendingItem = null;
    }

    @Override
    public final void onDialogCancelled() {
        this.fragment.pendingItem = null;
    }

    @Override
    public final void onConnectionAdded(ConnectionInfo entry) {
        if (entry != null) {
            this.fragment.sourceStore.add(entry);
            this.fragment.refreshItems();
        }
        this.fragment.pendingItem = null;
    }
}
