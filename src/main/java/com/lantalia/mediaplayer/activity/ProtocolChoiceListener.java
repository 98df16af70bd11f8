/*
 * Maps the row picked in a source-type chooser to the next step: row 0 opens a local folder
 * browser, and rows 1 to 3 open a connection dialog for Samba, FTP and HTTP in that order.
 */
package com.lantalia.mediaplayer.activity;

import android.content.DialogInterface;

import com.lantalia.mediaplayer.SourceType;

final class ProtocolChoiceListener implements DialogInterface.OnClickListener {
    final MediaPathActivity activity;

    ProtocolChoiceListener(MediaPathActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dlg, int position) {
        switch (position) {
            case 0:
                MediaPathActivity.showFolderBrowser(this.activity);
                return;
            case 1:
                MediaPathActivity.showConnectionDialog(this.activity, SourceType.Samba);
                return;
            case 2:
                MediaPathActivity.showConnectionDialog(this.activity, SourceType.Ftp);
                return;
            case 3:
                MediaPathActivity.showConnectionDialog(this.activity, SourceType.Http);
                return;
            // Any other position does nothing, so a row added to the chooser also needs a case
            // here.
            default:
                return;
        }
    }
}
