/*
 * Button handler tied to a SourceListFragment for plain notice dialogs; pressing it closes the
 * dialog without changing any state.
 */
package com.lantalia.mediaplayer.browser;

import android.content.DialogInterface;

/**
 * Every button only dismisses the dialog, and the owner is not read.
 */
final class DismissNoticeListener implements DialogInterface.OnClickListener {

	final SourceListFragment owner;

	DismissNoticeListener(SourceListFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
