package com.lantalia.mediaplayer.activity;

import com.lantalia.mediaplayer.browser.FileBrowserFragment;

final class FolderRefreshRunnable implements Runnable {
	final MainActivity activity;
	
	FolderRefreshRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// getFileBrowser() must not return null here, otherwise refresh() throws.
		FileBrowserFragment fileBrowserFragment = activity.getFileBrowser();
		fileBrowserFragment.refresh();
	}
}
