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
		// Runs access$700 and then access$800 on the owning preference each time this button is
		// clicked.
		CustomFileExtensionPreference.access$700(this.preference);
		CustomFileExtensionPreference.access$800(this.preference);
	}
}
