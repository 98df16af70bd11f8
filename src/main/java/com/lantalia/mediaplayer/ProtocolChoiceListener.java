/*
 * Opens the source setup for the chosen item: index 0 browses local folders, and 1 to 3 open the
 * connection dialog for Samba, FTP and HTTP; any other index does nothing.
 */
package com.lantalia.mediaplayer;

import android.content.DialogInterface;

final class ProtocolChoiceListener implements
		DialogInterface.OnClickListener {

	private final MediaPathActivity activity;
	
	ProtocolChoiceListener(MediaPathActivity context) {
		this.activity = context;
	}

	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			MediaPathActivity.showDirectoryBrowser(activity);
			break;
		case 1:
			MediaPathActivity.showConnectionDialog(activity, SourceType.Samba);
			break;
		case 2:
			MediaPathActivity.showConnectionDialog(activity, SourceType.Ftp);
			break;
		case 3:
			MediaPathActivity.showConnectionDialog(activity, SourceType.Http);
			break;
		}
	}
}
