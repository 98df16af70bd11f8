/*
 * Handles a tap in the single-choice subtitle list. Headers are ignored. The tapped choice becomes
 * the first index, or -1 for the none row, and the second index is cleared. The session is updated
 * and onDone receives the resume flag, and then the dialog is dismissed.
 */
package com.lantalia.mediaplayer;

import android.content.DialogInterface;

final class ItemClickListener implements DialogInterface.OnClickListener {
    final SubtitleSelectDialog dialog;

    ItemClickListener(SubtitleSelectDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        SubtitleListItem item = (SubtitleListItem)this.dialog.items.get(which);
        if(item.isHeader()) {
            return;
        }

        SubtitleChoice choice = (SubtitleChoice)item;
        if(this.dialog.callback != null) {
            if(choice.isNone) {
                this.dialog.firstIndex = -1;
            }
            else {
                this.dialog.firstIndex = choice.trackIndex;
                // Choosing the none row keeps the previous embedded flag.
                this.dialog.embedded = choice.track.embedded;
            }

            this.dialog.session.selectSubtitle(this.dialog.embedded, this.dialog.firstIndex, -1);
            this.dialog.callback.onDone(this.dialog.resume);
        }

        dialogInterface.dismiss();
    }
}
