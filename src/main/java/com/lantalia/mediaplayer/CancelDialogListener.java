/*
 * Handles a dialog button by dismissing the dialog, whatever button index arrives; nothing else
 * changes.
 */
package com.lantalia.mediaplayer;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {

    private final MediaPathActivity activity;
    
	CancelDialogListener(MediaPathActivity context) {
		this.activity = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
