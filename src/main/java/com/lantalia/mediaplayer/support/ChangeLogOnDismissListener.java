/*
 * Dismiss hook for ChangeLogDialog that reads dismissListener at the moment of dismissal, so a
 * listener set after the dialog was built still gets the call.
 */
package com.lantalia.mediaplayer.support;

import android.content.DialogInterface;

/**
 * Hands the dismissal on to the owner's dismissListener, if one is set.
 */
final class ChangeLogOnDismissListener implements DialogInterface.OnDismissListener {

	final ChangeLogDialog owner;

	ChangeLogOnDismissListener(ChangeLogDialog dialog) {
		this.owner = dialog;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		// A null listener makes the dismissal a no-op.
		if (owner.dismissListener != null) {
			owner.dismissListener.onDismiss(dialog);
		}
	}
}
