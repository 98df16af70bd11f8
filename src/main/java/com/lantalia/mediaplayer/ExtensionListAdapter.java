/*
 * Binds each extension name to a list row that shows the name and the label currently chosen for
 * it. Rows are inflated from extension_list_item, or reused when the list passes a convertView.
 * Each bind also stores the row's title and summary views in the owning preference, so those
 * fields point at whichever row was bound last.
 */
package com.lantalia.mediaplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

final class ExtensionListAdapter extends ArrayAdapter<String> {
	final CustomFileExtensionPreference preference;
	private ArrayList<String> items;

	public ExtensionListAdapter(CustomFileExtensionPreference preference,
			Context context, ArrayList<String> items) {
		super(context, R.layout.extension_list, items);
		this.preference = preference;
		this.items = items;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		View view;
		if (convertView == null) {
			try {
				LayoutInflater inflater = (LayoutInflater) this.preference.context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.extension_list_item, null);
			} catch (Exception e) {
				return convertView;
			}
		} else {
			view = convertView;
		}
		try {
			// Before API 14 with the Light theme, rows get an opaque white background.
			if (!DeviceUtils.isSdkAtLeast(14)
					&& this.preference.prefs.getString("theme", "Light").equals("Light")) {
				view.setBackgroundColor(Color.WHITE);
			}
			this.preference.titleView = (TextView) view
					.findViewById(R.id.extension_title);
			this.preference.summaryView = (TextView) view
					.findViewById(R.id.extension_summary);
			String name = this.items.get(position);
			this.preference.titleView.setText(name);
			String[] labels = this.preference.extensionLabels;
			int[] selectedIndexes = this.preference.selectedIndexes;
			// selectedIndexes maps a row to a label index, e.g. selectedIndexes[2] == 1 shows
			// extensionLabels[1] under the third name; any failure in this block is swallowed, and
			// the row is returned as far as it was filled.
			this.preference.summaryView.setText(labels[selectedIndexes[position]]);
		} catch (Exception e) {
		}
		return view;
	}
}
