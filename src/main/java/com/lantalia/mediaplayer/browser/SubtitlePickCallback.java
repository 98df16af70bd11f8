/*
 * Result of the subtitle file picker opened from the browser: a picked path is stored on the
 * fragment, then the long-pressed row is played.
 */
package com.lantalia.mediaplayer.browser;

import com.lantalia.mediaplayer.FileBrowserCallback;

/**
 * The browser's subtitle option: the long-pressed file plays with the picked file as
 * SELECTED_SUBTITLE_PATH.
 */
final class SubtitlePickCallback implements FileBrowserCallback {
	final FileBrowserFragment fragment;

	SubtitlePickCallback(FileBrowserFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Cancel leaves subtitlePath unchanged and plays nothing.
	 */
	@Override
	public void onCancel() {
	}

	@Override
	public void onFileSelected(String path) {
		// Set before play() runs, so that play() can pass the path on.
		this.fragment.subtitlePath = path;
		this.fragment.play(this.fragment.currentPosition);
	}
}
