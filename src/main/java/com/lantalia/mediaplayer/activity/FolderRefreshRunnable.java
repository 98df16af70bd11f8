package com.lantalia.mediaplayer.activity;

import com.lantalia.mediaplayer.browser.FileBrowserFragment;

final class FolderRefreshRunnable implements Runnable {
	final MainActivity activity;
	
	FolderRefreshRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Shows the new content by closing the sliding menu.
		activity.getSlidingMenu().showContent();
	}
}
