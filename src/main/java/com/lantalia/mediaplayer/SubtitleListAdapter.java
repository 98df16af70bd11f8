package com.lantalia.mediaplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Inflates a new row for each item on every call. The passed view is returned only when the item
 * is null or the lookup fails.
 */
final class SubtitleListAdapter extends ArrayAdapter
{
    final SubtitleSelectDialog activity;
    private Context context;
    private ArrayList items;
    private LayoutInflater inflater;
    
    public SubtitleListAdapter(final SubtitleSelectDialog activity, Context context, final ArrayList items) {
        super(context, 0, items);
        this.activity = activity;
        this.context = context;
        this.items = items;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    @Override
    public View getView(int n, final View view, final ViewGroup viewGroup) {
        View view2;
        SubtitleHeader subtitleHeader = null;
        SubtitleChoice subtitleChoice = null;
        try {
            final SubtitleListItem subtitleListItem = (SubtitleListItem)this.items.get(n);
            if (subtitleListItem == null) {
                return view;
            }
            if (subtitleListItem.isHeader()) {
                subtitleHeader = (SubtitleHeader)subtitleListItem;
                view2 = this.inflater.inflate(R.layout.subtitle_list_row_section, null);
            }
            else {
                subtitleChoice = (SubtitleChoice)subtitleListItem;
                if (subtitleChoice.isNone) {
                    // In the dual-pick view, multi-check rows are used only for None and SMI
                    // tracks; other tracks there get single-choice rows.
                    if (this.activity.useListView) {
                        view2 = this.inflater.inflate(android.R.layout.simple_list_item_multiple_choice, null);
                    }
                    else {
                        view2 = this.inflater.inflate(android.R.layout.select_dialog_singlechoice, null);
                    }
                }
                else if (this.activity.useListView) {
                    if (subtitleChoice.track.format.equalsIgnoreCase("smi")) {
                        view2 = this.inflater.inflate(android.R.layout.simple_list_item_multiple_choice, null);
                    }
                    else {
                        view2 = this.inflater.inflate(android.R.layout.simple_list_item_single_choice, null);
                    }
                }
                else {
                    view2 = this.inflater.inflate(android.R.layout.select_dialog_singlechoice, null);
                }
            }
        }
        catch (Exception ex) {
            return view;
        }
        // Header rows are made inert and take the background of a dialog item row. The row is
        // returned even if this setup fails.
        if (subtitleHeader != null) {
            try {
                final View inflate = this.inflater.inflate(android.R.layout.select_dialog_item, null);
                view2.setOnClickListener(null);
                view2.setOnLongClickListener(null);
                view2.setLongClickable(false);
                view2.setBackgroundDrawable(inflate.getBackground());
                ((TextView)view2.findViewById(R.id.dice_media_list_separator_title)).setText(subtitleHeader.getLabel());
            }
            catch (Exception ex) {
            }
            return view2;
        }
        // The None row is checked while no first track is picked.
        if (subtitleChoice.isNone) {
            try {
                final CheckedTextView checkedTextView = (CheckedTextView)view2;
                if (checkedTextView != null) {
                    checkedTextView.setText(R.string.subtitle_none);
                }
                if (this.activity.firstIndex == -1) {
                    checkedTextView.setChecked(true);
                    return view2;
                }
                return view2;
            }
            catch (Exception ex) {
                return view2;
            }
        }
        try {
            final CheckedTextView checkedTextView2 = (CheckedTextView)view2;
            // Example: an external track with language kor and format SMI gives KOR(smi). Embedded
            // codes go through LanguageNames first.
            String s = subtitleChoice.track.language.toLowerCase();
            if (subtitleChoice.track.embedded) {
                s = LanguageNames.getLanguageName(s);
            }
            if (checkedTextView2 != null) {
                final StringBuilder sb = new StringBuilder(String.valueOf(s.toUpperCase()));
                sb.append("(");
                sb.append(subtitleChoice.track.format.toLowerCase());
                sb.append(")");
                checkedTextView2.setText(sb.toString());
            }
            final TrackSelection p = this.activity.activity.getSubtitleSelection();
            // Checked when a selection exists with the same embedded flag and the row matches
            // firstIndex, or secondIndex in dual mode.
            if (p != null && p.embedded == subtitleChoice.track.embedded && (this.activity.firstIndex == subtitleChoice.trackIndex || (this.activity.activity.isDualSubtitleMode() && this.activity.secondIndex == subtitleChoice.trackIndex))) {
                checkedTextView2.setChecked(true);
                return view2;
            }
            checkedTextView2.setChecked(false);
            return view2;
        }
        catch (Exception ex2) {
            return view2;
        }
    }
}
