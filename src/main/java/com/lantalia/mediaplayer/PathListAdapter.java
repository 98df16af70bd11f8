/*
 * Draws the path list with section header rows and path rows. Each call inflates a fresh row of
 * the matching layout instead of reusing convertView, so a recycled row of the other kind never
 * carries over. Header rows read the theme setting to choose their colors.
 */
package com.lantalia.mediaplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

final class PathListAdapter extends ArrayAdapter<ListEntry> {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<ListEntry> items;
    private final MediaPathActivity activity;

    public PathListAdapter(MediaPathActivity activity, Context context, ArrayList<ListEntry> list) {
        super(context, 0, list);
        this.activity = activity;
        this.context = context;
        items = list;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        HeaderItem header = null;
        PathItem path = null;
        
        ListEntry entry = items.get(position);
        // A null entry returns convertView as it was given.
        if(entry != null) {
            // Header rows drop click and long-click handling, so they cannot be picked like a
            // path.
            if(entry.isHeader()) {
                header = (HeaderItem)entry;
                
                row = inflater.inflate(R.layout.dice_media_list_row_section, null);
                row.setOnClickListener(null);
                row.setOnLongClickListener(null);
                row.setLongClickable(false);
                
                TextView title = (TextView)row.findViewById(R.id.dice_media_list_separator_title);
                SharedPreferences sharedPref = activity.getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE);
                // The "theme" setting defaults to "Light". Light gives a light gray row
                // background; any other value keeps the background and turns the title text light
                // gray.
                if (sharedPref.getString("theme", "Light").equals("Light")) {
                	row.setBackgroundColor(Color.LTGRAY);
                } else {
                	title.setTextColor(Color.LTGRAY);
                }
                title.setText(header.getTitle());
            }
            else {
                path = (PathItem)entry;
                row = inflater.inflate(R.layout.dice_media_list_row, null);
                
                row.findViewById(R.id.dice_media_list_row_icon);
                TextView title = (TextView)row.findViewById(R.id.dice_media_list_row_title);
                
                if(title != null) {
                    title.setText(path.path.title);
                }
            }
        }
        
        return row;
    }
}
