/*
 * Builds each row of the subtitle list from the dialog's items. It inflates a fresh view on every
 * call instead of reusing the recycled one. Headers get a section layout with the dialog's item
 * background. Choices get checked rows whose layout depends on whether the dialog is using its own
 * multi-select list. The check state comes from the dialog's first and second indices and the
 * session's current selection. A failure returns either the recycled view or the partly built row.
 */
package com.lantalia.mediaplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import java.util.ArrayList;

final class SubtitleListAdapter extends ArrayAdapter
{
    final SubtitleSelectDialog dialog;
    private Context context;
    private ArrayList items;
    private LayoutInflater inflater;
    
    public SubtitleListAdapter(final SubtitleSelectDialog dialog, Context context, final ArrayList items) {
        super(context, 0, items);
        this.dialog = dialog;
        this.context = context;
        this.items = items;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    @Override
    public View getView(int position, final View view, final ViewGroup viewGroup) {
        View row;
        SubtitleHeader subtitleHeader = null;
        SubtitleChoice subtitleChoice = null;
        try {
            // A null item, or any exception while choosing the layout, returns the recycled view
            // unchanged.
            final SubtitleListItem subtitleListItem = (SubtitleListItem)this.items.get(position);
            if (subtitleListItem == null) {
                return view;
            }
            if (subtitleListItem.isHeader()) {
                subtitleHeader = (SubtitleHeader)subtitleListItem;
                row = this.inflater.inflate(R.layout.subtitle_list_row_section, null);
            }
            else {
                subtitleChoice = (SubtitleChoice)subtitleListItem;
                // In the multi-select list, the none row and SMI tracks use multiple-choice rows
                // and other tracks use single-choice rows. The plain dialog uses single-choice
                // rows throughout.
                if (subtitleChoice.isNone) {
                    if (this.dialog.useListView) {
                        row = this.inflater.inflate(android.R.layout.simple_list_item_multiple_choice, null);
                    }
                    else {
                        row = this.inflater.inflate(android.R.layout.select_dialog_singlechoice, null);
                    }
                }
                else if (this.dialog.useListView) {
                    if (subtitleChoice.track.format.equalsIgnoreCase("smi")) {
                        row = this.inflater.inflate(android.R.layout.simple_list_item_multiple_choice, null);
                    }
                    else {
                        row = this.inflater.inflate(android.R.layout.simple_list_item_single_choice, null);
                    }
                }
                else {
                    row = this.inflater.inflate(android.R.layout.select_dialog_singlechoice, null);
                }
            }
        }
        catch (Exception ex) {
            return view;
        }
        if (subtitleHeader != null) {
            try {
                // A throwaway dialog item row supplies the background, so headers match the
                // dialog's rows.
                final View itemRow = this.inflater.inflate(android.R.layout.select_dialog_item, null);
                // Headers drop click and long-click handling, so tapping them has no effect of
                // their own.
                row.setOnClickListener(null);
                row.setOnLongClickListener(null);
                row.setLongClickable(false);
                row.setBackgroundDrawable(itemRow.getBackground());
                ((TextView)row.findViewById(R.id.dice_media_list_separator_title)).setText(subtitleHeader.getLabel());
            }
            catch (Exception ex) {
            }
            return row;
        }
        if (subtitleChoice.isNone) {
            try {
                final CheckedTextView checkedTextView = (CheckedTextView)row;
                if (checkedTextView != null) {
                    checkedTextView.setText(R.string.subtitle_none);
                }
                // The none row is checked only when no first index is chosen. It is never
                // explicitly unchecked; a freshly inflated row starts unchecked.
                if (this.dialog.firstIndex == -1) {
                    checkedTextView.setChecked(true);
                    return row;
                }
                return row;
            }
            catch (Exception ex) {
                return row;
            }
        }
        try {
            final CheckedTextView checkedTextView = (CheckedTextView)row;
            // Embedded tracks show a language name looked up from the lowercased code, while
            // external ones show the code itself. Both are uppercased and followed by the format;
            // for example, external code en with format SRT gives EN(srt).
            String language = subtitleChoice.track.language.toLowerCase();
            if (subtitleChoice.track.embedded) {
                language = LanguageNames.getLanguageName(language);
            }
            if (checkedTextView != null) {
                checkedTextView.setText(language.toUpperCase() + "(" + subtitleChoice.track.format.toLowerCase() + ")");
            }
            final TrackSelection selection = this.dialog.session.getSubtitleSelection();
            // The row is checked when the session holds a selection of the same embedded kind and
            // this track is the first index, or the second index in dual subtitle mode.
            if (selection != null && selection.embedded == subtitleChoice.track.embedded && (this.dialog.firstIndex == subtitleChoice.trackIndex || (this.dialog.session.isDualSubtitleMode() && this.dialog.secondIndex == subtitleChoice.trackIndex))) {
                checkedTextView.setChecked(true);
                return row;
            }
            checkedTextView.setChecked(false);
            return row;
        }
        catch (Exception ex) {
            return row;
        }
    }
}
