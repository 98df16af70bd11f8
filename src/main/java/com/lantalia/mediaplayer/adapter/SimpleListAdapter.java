/*
 * Lists folder titles with one text view per row, caching the title view in a ListViewHolder kept
 * as the row's tag.
 */
package com.lantalia.mediaplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lantalia.mediaplayer.R;
import com.lantalia.mediaplayer.IndexedFolder;
import com.lantalia.mediaplayer.ListEntry;

import java.util.List;

public class SimpleListAdapter extends BaseAdapter {

    private static final String TAG = SimpleListAdapter.class.getSimpleName();

    Context context;
    LayoutInflater inflater;
    /**
     * A null list gives zero rows; otherwise every element must be an IndexedFolder, because
     * getView casts each one to it.
     */
    List items;

    public SimpleListAdapter(Context context, List items) {
        this.context = context;
        this.inflater = (LayoutInflater)this.context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    public int getCount() {
        return (items != null ? items.size() : 0);
    }

    public Object getItem(int position) {
        return (items != null ? items.get(position) : null);
    }

    public long getItemId(int position) {
        return (items != null ? position : 0);
    }

    public View getView(int position, View view, ViewGroup parent) {
        ListEntry entry = (ListEntry)items.get(position);
        ListViewHolder holder = null;

        // The title view is found only on inflation; recycled rows get it back from their tag.
        if( view == null ) {
            holder = new ListViewHolder();
            holder.position = position;

            view = this.inflater.inflate(R.layout.filelist_item, null);

            holder.title = (TextView)view.findViewById(R.id.filelist_item_title);

            view.setTag(holder);
        } else {
            holder = (ListViewHolder)view.getTag();
        }

        // An element that is not an IndexedFolder would fail this cast with a ClassCastException.
        IndexedFolder folder = (IndexedFolder)entry;

        holder.title.setText(folder.entry.title);

        return view;
    }
}
