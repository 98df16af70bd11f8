/*
 * Turns the browser's name list into rows that show the name and, for entries that do not match
 * the filter, a folder arrow. It keeps its own items reference alongside ArrayAdapter's storage.
 * changeDirectory relists through the owning FileBrowserDialog and refills both. getView and
 * getFileName read items, so the two must stay in step.
 */
package com.lantalia.mediaplayer;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

final class FileListAdapter extends ArrayAdapter {
    final FileBrowserDialog owner;
    /**
     * The list the rows are drawn from; it is replaced, not edited, on each directory change.
     */
    ArrayList items;
    String titlePrefix;

    public FileListAdapter(FileBrowserDialog fileBrowserDialog, Context context, String title, ArrayList items) {
        super(context, R.layout.file_list_row, items);
        this.owner = fileBrowserDialog;
        this.items = items;
        this.titlePrefix = title;
    }

    /**
     * Returns an empty string for a position past the end or when there is no list, so a tap never
     * gets null from here.
     */
    public final String getFileName(int position) {
        return (this.items == null || this.items.size() <= position) ? "" : (String) this.items.get(position);
    }

    /**
     * Retitles the dialog with the prefix and new path and lists the directory through the owner.
     * It then clears the base adapter and inserts each name at its own index, so the base data
     * matches items.
     */
    public final void changeDirectory(String directory) {
        this.owner.dialog.setTitle(this.titlePrefix + directory);
        this.items = this.owner.listDirectory(directory);
        clear();
        for (int i = 0; i < this.items.size(); i++) {
            insert((String) this.items.get(i), i);
        }
        notifyDataSetChanged();
    }

    @Override
    public final View getView(int pos, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            // Reuses a recycled row when the list view passes one; otherwise it inflates a new
            // row.
            row = ((LayoutInflater) this.owner.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.file_list_row, null);
        }
        String filename = (String) this.items.get(pos);
        if (filename != null) {
            TextView fileTextView = (TextView) row.findViewById(R.id.file_name);
            LinearLayout.LayoutParams params;
            if (fileTextView != null) {
                fileTextView.setText(filename);
                // Wrap content in both directions.
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                fileTextView.setLayoutParams(params);
                fileTextView.setPadding(10, 10, 0, 10);
            }
            ImageView accessoryView = (ImageView) row.findViewById(R.id.accessory_image);
            if (accessoryView != null) {
                // Matching files hide the arrow. Everything else, including "..", shows the
                // folder arrow at 56x56 px.
                if (FileBrowserDialog.isFileOfType(filename)) {
                    accessoryView.setVisibility(View.GONE);
                } else {
                    accessoryView.setImageResource(R.drawable.folder_enterthru_arrow);
                    accessoryView.setVisibility(View.VISIBLE);
                    params = new LinearLayout.LayoutParams(56, 56);
                    params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                    accessoryView.setPadding(10, 0, 0, 0);
                    accessoryView.setLayoutParams(params);
                }
            }
        }
        return row;
    }
}
