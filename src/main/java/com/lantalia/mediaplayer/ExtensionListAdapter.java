package com.lantalia.mediaplayer;

import android.content.Context;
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
		super(context, 2130903086, items);
		this.preference = preference;
		this.items = items;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		View view;
		// If inflating fails, convertView, which is null on this path, is returned.
		if (convertView == null) {
			try {
				LayoutInflater inflater = (LayoutInflater) this.preference.context
						.getSystemService("layout_inflater");
				view = inflater.inflate(2130903087, null);
			} catch (Exception e) {
				return convertView;
			}
		} else {
			view = convertView;
		}
		try {
			// Before API 14 with the Light theme, rows get an opaque white background (-1 is
			// 0xFFFFFFFF).
			if (!DeviceUtils.isSdkAtLeast(14)
					&& this.preference.prefs.getString("theme", "Light").equals("Light")) {
				view.setBackgroundColor(-1);
			}
			// The preference's title and summary views end up pointing at the row bound last.
			this.preference.titleView = (TextView) view
					.findViewById(2131034215);
			this.preference.summaryView = (TextView) view
					.findViewById(2131034216);
			String name = this.items.get(position);
			this.preference.titleView.setText(name);
			String[] labels = this.preference.extensionLabels;
			int[] selectedIndexes = this.preference.selectedIndexes;
			// selectedIndexes must run parallel to items, and each entry must be a valid index
			// into extensionLabels. Any failure here is swallowed and the row is returned as it
			// is.
			this.preference.summaryView.setText(labels[selectedIndexes[position]]);
		} catch (Exception e) {
		}
		return view;
	}
}
