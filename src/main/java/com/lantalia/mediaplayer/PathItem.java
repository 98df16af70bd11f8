/*
 * Path list row that wraps one connection entry. index is the entry's position in the shared path
 * manager and is used when the entry is replaced; selected starts false.
 */
package com.lantalia.mediaplayer;

public final class PathItem implements ListEntry {

    public ConnectionInfo path;
    public boolean selected;
    public int index;
    private final MediaPathActivity activity;

	public PathItem(MediaPathActivity context, ConnectionInfo path, int index) {
		this.activity = context;
		selected = false;
		this.path = path;
        this.index = index;
	}
	
	@Override
	public final boolean isHeader() {
        return false;
    }
}
