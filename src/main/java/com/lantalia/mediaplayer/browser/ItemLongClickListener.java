/*
 * Records the long-pressed source as the fragment's pendingItem, which showItemOptions and the
 * later dialog callbacks read, and then opens the edit/remove options.
 */
package com.lantalia.mediaplayer.browser;

import android.view.View;
import android.widget.AdapterView;

import com.lantalia.mediaplayer.IndexedFolder;
import com.lantalia.mediaplayer.ItemKind;
import com.lantalia.mediaplayer.ListEntry;

final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final SourceListFragment fragment;

    ItemLongClickListener(SourceListFragment mediaFragment) {
        this.fragment = mediaFragment;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Header rows get no options. Returning false leaves the press unconsumed, so a tap
        // follows; opening the options consumes it.
        if (((ListEntry) this.fragment.items.get(position)).isHeader()) {
            return false;
        }
        IndexedFolder indexedFolder = (IndexedFolder) this.fragment.items.get(position);
        // The SDCARD_ALL row is built by refreshItems with index 0 but is not in the store. It is
        // skipped so an edit or remove cannot reach store slot 0, and its press is left unconsumed
        // like a header's.
        if (indexedFolder.kind != ItemKind.SDCARD_ALL) {
            this.fragment.pendingItem = indexedFolder;
            SourceListFragment.showItemOptions(this.fragment);
            return true;
        }
        return false;
    }
}
