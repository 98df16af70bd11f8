package com.lantalia.mediaplayer;

import android.content.DialogInterface;

final class ReloadExtensionsListener implements
		DialogInterface.OnClickListener {
	final CustomFileExtensionPreference preference;

	ReloadExtensionsListener(CustomFileExtensionPreference preference) {
		this.preference = preference;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface,
			int which) {
		// Closes the dialog and then resets the owning preference's indexes to their defaults each
		// time this button is clicked; nothing is saved.
		this.preference.dismissDialog();
		this.preference.resetDefaults();
	}
}
