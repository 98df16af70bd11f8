/*
 * Positive-button handler for the change log dialog that only dismisses it; the stored
 * ChangeLogDialog reference is not read here.
 */
package com.lantalia.mediaplayer.support;

import android.content.DialogInterface;

final class ChangeLogDismissListener implements DialogInterface.OnClickListener {
	
	final ChangeLogDialog owner;
	
	ChangeLogDismissListener(ChangeLogDialog dialog) {
		this.owner = dialog;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
