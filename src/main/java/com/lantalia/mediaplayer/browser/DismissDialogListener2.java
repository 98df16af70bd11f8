package com.lantalia.mediaplayer.browser;

import android.content.DialogInterface;

/**
 * Every button only dismisses the dialog, and the owner is not read.
 */
final class DismissDialogListener2 implements DialogInterface.OnClickListener {

	final SourceListFragment owner;

	DismissDialogListener2(SourceListFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
