/*
 * Long-press handler for the browser's file list that records the pressed row and opens the
 * options dialog matching the row's type, passing the current source.
 */
package com.lantalia.mediaplayer.browser;

import android.view.View;
import android.widget.AdapterView;

import com.lantalia.mediaplayer.FileItem;

/**
 * A long press on the file list opens the folder options or the file options of the row. The
 * position is kept as currentPosition, which the codec and start time choices play.
 */
final class FileListLongClickListener implements AdapterView.OnItemLongClickListener {

	final FileBrowserFragment owner;

	FileListLongClickListener(FileBrowserFragment owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Stored before the options open, because choices made inside them later read this
		// position to find the file.
		owner.currentPosition = position;
		FileItem item = (FileItem) owner.fileList.get(position);
		if (item.isDirectory()) {
			owner.showFolderOptions(item, FileBrowserFragment.getSourceInfo());
		} else {
			owner.showFileOptions(item, FileBrowserFragment.getSourceInfo());
		}
		// Returning true consumes the press, so no normal click follows it.
		return true;
	}
}
