package com.lantalia.mediaplayer.browser;

import android.view.View;
import android.widget.AdapterView;

import com.lantalia.mediaplayer.ui.list.items.IndexedFolder;
import com.lantalia.mediaplayer.ui.list.items.ItemKind;
import com.lantalia.mediaplayer.ui.list.items.ListEntry;

final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final MediaFragment fragment;

    ItemLongClickListener(MediaFragment mediaFragment) {
        this.fragment = mediaFragment;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Header rows get no options. Returning false leaves the press unconsumed.
        if (((ListEntry) this.fragment.items.get(position)).isHeader()) {
            return false;
        }
        IndexedFolder indexedFolder = (IndexedFolder) this.fragment.items.get(position);
        // The built-in all-files row cannot be edited or removed, so it never becomes pending.
        if (indexedFolder.kind != ItemKind.SDCARD_ALL) {
            this.fragment.pendingItem = indexedFolder;
            MediaFragment.showItemOptions(this.fragment, indexedFolder.entry.title);
        }
        return false;
    }
}
