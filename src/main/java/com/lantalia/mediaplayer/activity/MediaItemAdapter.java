/*
 * Builds list rows for a path list that mixes section headers and folder entries. Each entry is
 * checked with isHeader: headers are cast to ActionItem and drawn as a separator styled by the
 * stored theme, and all other entries are cast to IndexedFolder and drawn as a title row. Rows are
 * inflated fresh on every call, so the recycled view passed in is never reused for a non-null
 * entry.
 */
package com.lantalia.mediaplayer.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lantalia.mediaplayer.ActionItem;
import com.lantalia.mediaplayer.IndexedFolder;
import com.lantalia.mediaplayer.ListEntry;
import com.lantalia.mediaplayer.R;

import java.util.ArrayList;

final class MediaItemAdapter extends ArrayAdapter<ListEntry> {
    final MediaPathActivity activity;
    private Context context;
    private ArrayList<ListEntry> items;
    private LayoutInflater inflater;

    public MediaItemAdapter(MediaPathActivity activity, Context context, ArrayList<ListEntry> items) {
        // Resource id 0 is passed because getView inflates its own layouts and never uses the base
        // class's row view.
        super(context, 0, items);
        this.activity = activity;

        this.context = context;

        this.items = items;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Log.d("", "[items] size : " + items.size());
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ListEntry item = this.items.get(position);

        if (item != null) {
            if (item.isHeader()) {
                ActionItem action = (ActionItem) item;

                // A header row is inflated without a parent, with its click and long-click
                // listeners removed and long-clicking turned off.
                convertView = this.inflater.inflate(R.layout.dice_media_list_row_section, null);
                convertView.setOnClickListener(null);
                convertView.setOnLongClickListener(null);
                convertView.setLongClickable(false);
                
                TextView title = (TextView) convertView.findViewById(R.id.dice_media_list_separator_title);
                
                // The theme comes from the "DICE_SETTINGS" preferences and defaults to "Light"
                // when unset; any other value is treated as dark, so the title text is tinted
                // instead of the background.
                SharedPreferences setting = activity.getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE);
                String theme = setting.getString("theme", "Light");

                if(theme.equals("Light")){
                    convertView.setBackgroundColor(Color.LTGRAY);
                }else{
                    title.setTextColor(Color.LTGRAY);
                }

                title.setText(action.getTitle());
                Log.d("", "[getTitle] + " + action.getTitle());
            } else {
                IndexedFolder folder = (IndexedFolder) item;

                convertView = this.inflater.inflate(R.layout.dice_media_list_row, null);
                convertView.findViewById(R.id.dice_media_list_row_icon);
                TextView title = (TextView) convertView.findViewById(R.id.dice_media_list_row_title);
                if (title != null) {
                    title.setText(folder.entry.title);
                    Log.d("", "[getTitle] + " + folder.entry.title);
                }
            }

        }
        // For a null entry the passed-in convertView is returned unchanged, and it may itself be
        // null.
        return convertView;
    }
}
