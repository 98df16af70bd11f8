/*
 * Pairs a ConnectionInfo with its store position and a row kind, so one row object carries what
 * the list needs to draw and act on it. isHeader always reports false.
 */
package com.lantalia.mediaplayer;

/**
 * One source row. index is the entry's position in the ConnectionStore, not in the list.
 */
public final class IndexedFolder implements ListEntry {

	public ConnectionInfo entry;
	public int index;
	public ItemKind kind;

	public IndexedFolder(ConnectionInfo entry, int index) {
		// The two-argument form always makes a FOLDER row.
		this(entry, index, ItemKind.FOLDER);
	}

	public IndexedFolder(ConnectionInfo entry, int index, ItemKind kind) {
		this.entry = entry;
		this.index = index;
		this.kind = kind;
	}

	@Override
	public final boolean isHeader() {
		return false;
	}
}
