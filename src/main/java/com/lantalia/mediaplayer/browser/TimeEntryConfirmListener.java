/*
 * On confirming a time-entry dialog, parses the label's hh:mm:ss text into seconds, stores it on
 * the item, sets it as the fragment's forced position and replays the current entry before
 * dismissing.
 */
package com.lantalia.mediaplayer.browser;

import android.content.DialogInterface;
import android.widget.TextView;

import com.lantalia.mediaplayer.FileItem;
import com.lantalia.mediaplayer.support.MediaUtils;

final class TimeEntryConfirmListener implements DialogInterface.OnClickListener {

	final FileBrowserFragment owner;
	private final TextView label;
	private final FileItem item;

	TimeEntryConfirmListener(FileBrowserFragment owner, TextView label, FileItem item) {
		this.owner = owner;
		this.label = label;
		this.item = item;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Text that cannot be parsed becomes 600 seconds inside parseDuration.
		long time = MediaUtils.parseDuration(label.getText().toString());
		item.setDuration(time, true);
		owner.forcePosition = time;
		owner.play(owner.currentPosition);
		dialog.dismiss();
	}
}
