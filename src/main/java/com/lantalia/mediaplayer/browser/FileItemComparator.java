/*
 * Comparator for the file browser's list that reads the owner's sort fields on every compare, so a
 * changed setting takes effect on the next sort.
 */
package com.lantalia.mediaplayer.browser;

import com.lantalia.mediaplayer.FileItem;

import java.io.File;
import java.util.Comparator;

/**
 * Orders the file list by the owner's sort settings: folders first when sortShowFolder is set, then
 * by sortType, the index into R.array.sort_type_items (0 name, 1 date, 2 size; the date is read
 * from local files, remote ones tie and keep the name order), reversed when not ascending.
 */
final class FileItemComparator implements Comparator {

	final FileBrowserFragment owner;

	FileItemComparator(FileBrowserFragment owner) {
		this.owner = owner;
	}

	@Override
	public final int compare(Object o1, Object o2) {
		FileItem item1 = (FileItem) o1;
		FileItem item2 = (FileItem) o2;
		// This check sits outside the ascending flag, so when folders go first they stay on top
		// even in descending order.
		if (owner.sortShowFolder && item1.isDirectory() != item2.isDirectory()) {
			return item1.isDirectory() ? -1 : 1;
		}
		int result = 0;
		if (owner.sortType == 1) {
			result = Long.compare(new File(item1.getPath()).lastModified(), new File(item2.getPath()).lastModified());
		} else if (owner.sortType == 2) {
			result = Long.compare(item1.getFileSize(), item2.getFileSize());
		}
		// Ties in date or size, and a sortType of 0 or any other value, fall back to a
		// case-insensitive name compare; e.g. two 100-byte files b.mp4 and A.mkv give A.mkv first
		// when ascending.
		if (result == 0) {
			result = item1.getName().compareToIgnoreCase(item2.getName());
		}
		// Negating reverses the whole order, name ties included.
		return owner.sortAscending ? result : -result;
	}
}
