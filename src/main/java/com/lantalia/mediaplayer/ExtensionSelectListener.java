/*
 * Handles a tap on a dialog list item: the tapped position picks an extension name, which is
 * passed to cycleIndex before the labels are refreshed.
 */
package com.lantalia.mediaplayer;

import android.content.DialogInterface;

final class ExtensionSelectListener implements DialogInterface.OnClickListener {
	final CustomFileExtensionPreference preference;

	ExtensionSelectListener(CustomFileExtensionPreference preference) {
		this.preference = preference;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface,
			int which) {
		String name = preference.extensionNames[which];
		preference.cycleIndex(name);
		preference.refreshLabels();
	}
}
