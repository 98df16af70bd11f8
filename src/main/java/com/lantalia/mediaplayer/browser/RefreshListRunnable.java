/*
 * Runnable wrapper that calls the owner's refreshAdapter(); it holds no state of its own, so the
 * same instance can be posted repeatedly.
 */
package com.lantalia.mediaplayer.browser;

/**
 * Sets the loaded file list into the list view; posted to the UI thread.
 */
final class RefreshListRunnable implements Runnable {

	final FileBrowserFragment owner;

	RefreshListRunnable(FileBrowserFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.refreshAdapter();
	}
}
