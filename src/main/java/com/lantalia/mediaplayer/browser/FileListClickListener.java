/*
 * Forwards a tap on a row of the browser's file list to the owner's play() with the row position;
 * the view and id are not used.
 */
package com.lantalia.mediaplayer.browser;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on the file list enters a folder or plays a file; play() tells the two apart.
 */
final class FileListClickListener implements AdapterView.OnItemClickListener {

	final FileBrowserFragment owner;

	FileListClickListener(FileBrowserFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		owner.play(position);
	}
}
