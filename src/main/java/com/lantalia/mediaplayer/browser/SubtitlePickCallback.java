package com.lantalia.mediaplayer.browser;

import com.lantalia.mediaplayer.FileBrowserCallback;

/**
 * The browser's subtitle option: the picked file goes with the next play as
 * SELECTED_SUBTITLE_PATH.
 */
final class SubtitlePickCallback implements FileBrowserCallback {
	final FileBrowserFragment fragment;

	SubtitlePickCallback(FileBrowserFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onFileSelected(String fn) {
		this.fragment.subtitlePath = fn;
	}
}
