/*
 * Holds a title and an ItemKind for a row that list adapters treat as a header. Both fields are
 * fixed at construction, and the one-argument constructor delegates to the two-argument one.
 */
package com.lantalia.mediaplayer;

/**
 * Heading or action row of the source lists; isHeader() is always true. A plain heading has kind
 * UNKOWN.
 */
public final class ActionItem implements ListEntry {

	private final String title;
	private final ItemKind kind;

	public ActionItem(String title) {
		this(title, ItemKind.UNKOWN);
	}

	public ActionItem(String title, ItemKind kind) {
		this.title = title;
		this.kind = kind;
	}

	@Override
	public final boolean isHeader() {
		return true;
	}

	public final String getTitle() {
		return title;
	}

	public final ItemKind getKind() {
		return kind;
	}
}
