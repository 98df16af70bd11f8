/*
 * Touch listener bound to one list entry. It returns true, consuming the event, only for a header
 * of kind UNKOWN, so every other row passes touches on to the list.
 */
package com.lantalia.mediaplayer.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.lantalia.mediaplayer.ActionItem;
import com.lantalia.mediaplayer.ItemKind;
import com.lantalia.mediaplayer.ListEntry;

final class ItemTouchListener implements View.OnTouchListener {
    
    private final ListEntry item;
    final FileListAdapter adapter;

    ItemTouchListener(FileListAdapter adapter, ListEntry item) {
        this.adapter = adapter;
        this.item = item;
    }

    // consumes touches on the empty-list placeholder row
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return (item.isHeader() ? ((ActionItem)item).getKind() == ItemKind.UNKOWN : false);
    }
}
