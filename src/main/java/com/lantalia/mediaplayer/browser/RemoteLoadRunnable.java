/*
 * Body of the remote listing thread: it picks the loader by the current source's type, maps any
 * failure to a result code, and posts that code to the owner's handler.
 */
package com.lantalia.mediaplayer.browser;

import java.io.IOException;
import java.net.MalformedURLException;

import com.lantalia.mediaplayer.SourceType;

/**
 * Lists a Samba or FTP folder on the load thread and reports the result to the owner's handler:
 * LOADED, CONNECTION_ERROR (the server cannot be reached or refuses the login) or LOAD_ERROR.
 */
final class RemoteLoadRunnable implements Runnable {

	final FileBrowserFragment owner;

	RemoteLoadRunnable(FileBrowserFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		int result = BrowserHandler.LOADED;
		try {
			// Any type other than Samba takes the FTP path.
			if (FileBrowserFragment.getSourceInfo().type == SourceType.Samba) {
				owner.loadSambaFiles();
			} else {
				owner.loadFtpFiles();
			}
		} catch (MalformedURLException e) {
			result = BrowserHandler.LOAD_ERROR;
		} catch (IOException e) {
			result = BrowserHandler.CONNECTION_ERROR;
		} catch (Exception e) {
			result = BrowserHandler.LOAD_ERROR;
		} finally {
			// The load thread reference is cleared on every path, failures included, before the
			// result is sent.
			owner.clearLoadThread();
		}
		owner.handler.sendEmptyMessage(result);
	}
}
