/*
 * Backs a spinner with two parallel arrays, where labels[i] is the text for item i and values[i]
 * is its number. The closed spinner shows only the label. Each row of the open dropdown shows the
 * label beside the value written in decimal. The light or dark row layout is chosen once, from the
 * stored theme, when the adapter is built.
 */
package com.lantalia.mediaplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lantalia.mediaplayer.R;

public final class DropdownPairAdapter extends ArrayAdapter {

    Context context;
    LayoutInflater inflater;
    String []labels;
    int []values;
    boolean lightTheme=false;

    public DropdownPairAdapter(Context ctx, String []labels, int []values) {
        // The superclass holds the labels, so the item count comes from labels, and values needs
        // at least as many elements. Both view methods inflate their own rows instead of the
        // system layout passed here.
        super(ctx, android.R.layout.simple_spinner_dropdown_item, labels);

        this.context = ctx;

        this.inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.labels = labels;
        this.values = values;

        // A missing "theme" setting counts as "Light", and any other stored value selects the dark
        // layouts.
        lightTheme = (this.context.getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE).getString("theme", "Light").equals("Light") ? true : false );

    }

    
    @Override
    public final View getDropDownView(int position, View view, ViewGroup group) {
        if( view == null ) {
            if(lightTheme)
                view = inflater.inflate(R.layout.dropdown_item_light, null);
            else 
                view = inflater.inflate(R.layout.dropdown_item_dark, null);
        }

        try {
            TextView labelView = (TextView)view.findViewById(R.id.dropdown_label);
            TextView valueView = (TextView)view.findViewById(R.id.dropdown_value);

            // The value is made visible on each bind because getView inflates the same layouts and
            // hides it.
            valueView.setVisibility(View.VISIBLE);
            
            String label = labels[position];
            String value = String.valueOf(values[position]);
            labelView.setText(label);
            valueView.setText(value);
        } catch( Exception ex ) {}

        return view;
    }
    
    @Override
    public final View getView(int position, View view, ViewGroup group) {
        if( view == null ) {
            if(lightTheme)
                view = inflater.inflate(R.layout.dropdown_item_light, null);
            else 
                view = inflater.inflate(R.layout.dropdown_item_dark, null);
        }                                                  

        try {
            TextView labelView = (TextView)view.findViewById(R.id.dropdown_label);
            TextView valueView = (TextView)view.findViewById(R.id.dropdown_value);

            labelView.setText(labels[position]);
            valueView.setVisibility(View.GONE);
        } catch( Exception ex ) {}


        return view;
    }
}
