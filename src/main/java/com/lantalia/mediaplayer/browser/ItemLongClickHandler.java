/*
 * Marks the long-pressed source as the fragment's pendingItem and opens the edit/remove options
 * for it. Every path returns true, so the press is consumed and no tap follows. Headers and the
 * built-in all-files row get no options. For those rows pendingItem ends up null.
 */
package com.lantalia.mediaplayer.browser;

import android.view.View;
import android.widget.AdapterView;

import com.lantalia.mediaplayer.IndexedFolder;
import com.lantalia.mediaplayer.ItemKind;
import com.lantalia.mediaplayer.ListEntry;

final class ItemLongClickHandler implements AdapterView.OnItemLongClickListener {
    final SourceListFragment fragment;

    ItemLongClickHandler(SourceListFragment sourceListFragment) {
        this.fragment = sourceListFragment;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (((ListEntry) this.fragment.items.get(position)).isHeader()) {
            return true;
        }
        this.fragment.pendingItem = (IndexedFolder) this.fragment.items.get(position);
        if (this.fragment.pendingItem.kind == ItemKind.SDCARD_ALL) {
            // The all-files row is not a stored source, so the assignment above is undone and
            // nothing opens.
            this.fragment.pendingItem = null;
            return true;
        }
        SourceListFragment.showItemOptions(this.fragment);
        return true;
    }
}
