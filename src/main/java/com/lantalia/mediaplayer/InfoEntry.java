/*
 * Holds one label and its text; both fields are public and can be reassigned after construction.
 */
package com.lantalia.mediaplayer;

/**
 * One title/description row of the file info dialog.
 */
public final class InfoEntry {

	public String title;
	public String description;

	public InfoEntry(String title, String description) {
		this.title = title;
		this.description = description;
	}
}
