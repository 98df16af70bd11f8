package com.lantalia.mediaplayer.browser;

import android.content.DialogInterface;

import com.lantalia.mediaplayer.SourceType;

/**
 * Handles the choice dialog for the pending source. Index 0 adds it as local or remote, index 1
 * clears the selection, and any other index does nothing.
 */
final class PlaybackModeListener implements DialogInterface.OnClickListener {

	final SourceListFragment owner;

	PlaybackModeListener(SourceListFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch(which) {
		case 0:
			// owner.pendingItem must be set before index 0 can be chosen.
			if(owner.pendingItem.source.type == SourceType.Local)
				owner.addLocalSource();
			else
				owner.addRemoteSource();
			break;
		case 1:
			owner.clearSelection();
			break;
		default:
			break;
		}
	}
}
