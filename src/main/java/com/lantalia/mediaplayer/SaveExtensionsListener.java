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
		// The indexes are saved first, then the dialog is closed; in ReloadExtensionsListener the
		// dialog is closed first instead.
		this.preference.saveIndexes();
		this.preference.dismissDialog();
	}
}
