/*
 * Click handler for the options list of a source, routing the chosen index to static helpers of
 * SourceListFragment that act on the owner's pending item.
 */
package com.lantalia.mediaplayer.browser;

import android.content.DialogInterface;

import com.lantalia.mediaplayer.SourceType;

/**
 * Handles the choice dialog for the pending source. Index 0 edits it (folder picker or connection
 * dialog), index 1 removes it, and any other index does nothing.
 */
final class SourceOptionsListener implements DialogInterface.OnClickListener {

	final SourceListFragment owner;

	SourceOptionsListener(SourceListFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch(which) {
		// Local sources are edited by picking a new folder, all other types through the connection
		// dialog.
		case 0:
			// owner.pendingItem must be set before index 0 can be chosen.
			if(owner.pendingItem.entry.type == SourceType.Local)
				SourceListFragment.browseForReplacement(owner);
			else
				SourceListFragment.editConnection(owner);
			break;
		case 1:
			SourceListFragment.removePendingItem(owner);
			break;
		default:
			break;
		}
	}
}
