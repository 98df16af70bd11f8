/*
 * Cancel hook for ChangeLogDialog whose body is empty; any work on closing belongs in
 * ChangeLogOnDismissListener.
 */
package com.lantalia.mediaplayer.support;

import android.content.DialogInterface;

/**
 * Back on the change log only closes it; the dismiss listener then runs.
 */
final class ChangeLogOnCancelListener implements DialogInterface.OnCancelListener {

	final ChangeLogDialog owner;

	ChangeLogOnCancelListener(ChangeLogDialog dialog) {
		this.owner = dialog;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
	}
}
