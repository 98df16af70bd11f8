/*
 * Passes the dialog's cancel event, such as back or a touch outside the dialog, on to the dialog's
 * listener when one is set.
 */
package com.lantalia.mediaplayer;

import android.content.DialogInterface;

/**
 * Reports cancellation; the positive button reports through SubmitListener instead of here.
 */
final class ConnectionDialogCancelListener implements DialogInterface.OnCancelListener {
	final ConnectionDialog dialog;

	ConnectionDialogCancelListener(ConnectionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onCancel(DialogInterface dialogInterface) {
		if (this.dialog.listener != null) {
			this.dialog.listener.onDialogCancelled();
		}
	}
}
