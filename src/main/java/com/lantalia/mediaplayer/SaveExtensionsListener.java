package com.lantalia.mediaplayer;

import android.content.DialogInterface;

final class SaveExtensionsListener implements
		DialogInterface.OnClickListener {
	final CustomFileExtensionPreference preference;

	SaveExtensionsListener(CustomFileExtensionPreference preference) {
		this.preference = preference;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface,
			int which) {
		// access$900 runs first, then access$700; in ReloadExtensionsListener access$700 comes
		// first instead.
		CustomFileExtensionPreference.access$900(this.preference);
		CustomFileExtensionPreference.access$700(this.preference);
	}
}
