/*
 * Handles the choice in the long-press options list, where position 0 is Edit and position 1 is
 * Remove, in the order showItemOptions builds them.
 */
package com.lantalia.mediaplayer.browser;

import android.content.DialogInterface;

import com.lantalia.mediaplayer.SourceType;

final class OptionsDialogListener implements DialogInterface.OnClickListener {
    final SourceListFragment fragment;

    OptionsDialogListener(SourceListFragment mediaFragment) {
        this.fragment = mediaFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (which) {
            case 0:
                // Edit opens the connection dialog only for Http sources; other types do nothing
                // here. pendingItem must be set, because it is read without a null check.
                if (this.fragment.pendingItem.entry.type == SourceType.Http) {
                    SourceListFragment.editConnection(this.fragment);
                    return;
                }
                return;
            case 1:
                SourceListFragment.removePendingItem(this.fragment);
                return;
            default:
                return;
        }
    }
}
