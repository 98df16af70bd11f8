/*
 * A ListPreference whose dialog lists file extensions and lets each one step through a set of
 * labels. Each choice is an int stored in the "DICE_SETTINGS" preferences under "FileExtension_"
 * plus the extension name. The constructor loads the name and label arrays and the stored indexes,
 * then builds an ExtensionListAdapter. onPrepareDialogBuilder reloads the indexes every time the
 * dialog opens, so changes from a cancelled session are dropped. It also hands this preference to
 * the adapter's select listener and to the listeners of both buttons. cycleIndex, saveIndexes,
 * refreshLabels, resetDefaults and dismissDialog are the operations left for them.
 */
package com.lantalia.mediaplayer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;

public class CustomFileExtensionPreference extends ListPreference {
	
	Context context = null;
	SharedPreferences prefs = null;
	String[] extensionNames = null;
	String[] extensionLabels = null;
	/**
	 * Parallel to extensionNames, and each value is a position in extensionLabels.
	 */
	int[] selectedIndexes;
	TextView titleView = null;
	TextView summaryView = null;
	ExtensionListAdapter adapter = null;
	
	public CustomFileExtensionPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Any failure here is swallowed, which can leave later fields null.
		try {
			this.context = context;
			this.prefs = this.context.getSharedPreferences(
					"DICE_SETTINGS", Context.MODE_PRIVATE);

			extensionLabels = this.context.getResources().getStringArray(
					R.array.file_extension_label);
			extensionNames = this.context.getResources().getStringArray(
					R.array.file_extension_name);

			selectedIndexes = new int[extensionNames.length];
			for (int i = 0; i < extensionNames.length; i++) {
				selectedIndexes[i] = loadIndex(extensionNames[i]);
			}

			final ArrayList<String> items = new ArrayList<String>();
			for (int i = 0; i < extensionNames.length; i++) {
				items.add(extensionNames[i]);
			}

			adapter = new ExtensionListAdapter(this, this.context, items);
			adapter.setNotifyOnChange(true);

		} catch (Exception e) {
		
		}
	}

	private int loadIndex(String type) {
		// A missing key gives 0, the first label.
		return prefs.getInt("FileExtension_" + type, 0);
	}

	final void refreshLabels() {
		for (int i = 0; i < extensionNames.length; i++) {
			// summaryView starts null and must be set before this runs. Every stored index must be
			// below extensionLabels.length.
			summaryView.setText(extensionLabels[selectedIndexes[i]]);
		}
		adapter.notifyDataSetChanged();
	}

	// Advances the selection of the given extension to the next label, wrapping to the first.
	void cycleIndex(String name) {
		try {
			// A name that is not found falls back to position 0, so the first extension advances.
			int index = 0;
			for (int i = 0; i < extensionNames.length; i++) {
				if (extensionNames[i].equals(name)) {
					index = i;
					break;
				}
			}
			// With 3 labels, index 1 becomes 2, and index 2 gives next 3, which is not below 3, so
			// it wraps to 0.
			int next = selectedIndexes[index] + 1;
			selectedIndexes[index] = extensionLabels.length > next ? next : 0;
		} catch (Exception e) {

		}
	}

	void saveIndexes() {
		SharedPreferences.Editor editor = prefs.edit();
		for (int i = 0; i < extensionNames.length; i++) {
			editor.putInt("FileExtension_" + extensionNames[i], selectedIndexes[i]);
		}
		// commit writes synchronously, so the values are stored before this method returns.
		editor.commit();
	}

	void dismissDialog() {
		try {
			getDialog().dismiss();
		} catch (Exception e) {

		}
	}

	void resetDefaults() {
		try {
			for (int i = 0; i < extensionNames.length; i++) {
				// The extension name gets a leading dot before the lookup, for example "avi"
				// becomes ".avi".
				selectedIndexes[i] = AppUtils.getDefaultDecodeMode("." + extensionNames[i]);
			}
			refreshLabels();
		} catch (Exception e) {

		}
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		super.onPrepareDialogBuilder(builder);
		
		try {
			for(int i = 0; i < extensionNames.length; i++) {
				// Stored values overwrite any in-memory changes from a previous opening of the
				// dialog.
				selectedIndexes[i] = loadIndex(extensionNames[i]);
			}
			
			builder.setTitle(R.string.file_extension_settings_title);
			builder.setAdapter(adapter,  new ExtensionSelectListener(this));
			builder.setPositiveButton(R.string.popup_button_ok, new SaveExtensionsListener(this));
			builder.setNegativeButton(R.string.popup_button_cancel, new ReloadExtensionsListener(this));
			
		} catch (Exception e) {

		}
	}

}
