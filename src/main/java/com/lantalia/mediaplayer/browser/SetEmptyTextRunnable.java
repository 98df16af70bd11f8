/*
 * Runnable that shows the given text in the fragment's path view while its file list is null or
 * empty, and hides the view once the list has entries.
 */
package com.lantalia.mediaplayer.browser;

import android.view.View;

final class SetEmptyTextRunnable implements Runnable {

	final FileBrowserFragment owner;
	private final String text;

	SetEmptyTextRunnable(FileBrowserFragment owner, String text) {
		this.owner = owner;
		this.text = text;
	}
	
	@Override
	public final void run() {
		if(owner.fileList == null || owner.fileList.size() <= 0) {
			owner.pathView.setText(text);
			owner.pathView.setVisibility(View.VISIBLE);
		} else {
			owner.pathView.setVisibility(View.INVISIBLE);
		}
	}
}
