/*
 * Shows InfoEntry objects from a list as rows with a title and a description.
 */
package com.lantalia.mediaplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lantalia.mediaplayer.R;
import com.lantalia.mediaplayer.InfoEntry;

import java.util.ArrayList;

public final class TitledItemAdapter extends ArrayAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList items;

    public TitledItemAdapter(Context context, ArrayList items) {
        // The superclass keeps this same list, so the row count follows it.
        super(context, R.layout.titled_item, items);
        
        this.context = context;
        this.items = items;
        this.inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView is inflated; recycled rows are rebound in place.
        if( convertView == null ) convertView = inflater.inflate(R.layout.titled_item, null);
        
        InfoEntry entry = (InfoEntry)items.get(position);

        // A null entry leaves the row with its previous or freshly inflated text, and any missing
        // child view is skipped.
        if( entry != null ) {
            TextView title = (TextView)convertView.findViewById(R.id.titled_item_title);
            TextView desc = (TextView)convertView.findViewById(R.id.titled_item_desc);
            
            if( title != null ) title.setText(entry.title);
            if( desc != null ) desc.setText(entry.description);
        }
        
        return convertView;
    }
}
