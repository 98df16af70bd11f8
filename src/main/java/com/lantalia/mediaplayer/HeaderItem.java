/*
 * Section header entry for the path list; it reports itself as a header, so the adapter draws a
 * section row with its title.
 */
package com.lantalia.mediaplayer;

public final class HeaderItem implements ListEntry {

    private final String title;
    private final MediaPathActivity activity;

	public HeaderItem(MediaPathActivity context, String title) {
		this.activity = context;
		this.title = title;
	}

	@Override
	public final boolean isHeader() {
        return true;
    }
    
    public final String getTitle() {
        return title;
    }
    
}
