/*
 * A dialog button listener that only dismisses the dialog it was clicked in. The stored fragment
 * is never read.
 */
package com.lantalia.mediaplayer.browser;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    final SourceListFragment fragment;

    DismissDialogListener(SourceListFragment mediaFragment) {
        this.fragment = mediaFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
