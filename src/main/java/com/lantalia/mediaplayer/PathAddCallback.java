/*
 * Adds a chosen folder as a new local path unless it duplicates an existing one, then reloads the
 * list; cancelling does nothing.
 */
package com.lantalia.mediaplayer;

final class PathAddCallback implements FileBrowserCallback {

    private final MediaPathActivity activity;
	
	PathAddCallback(MediaPathActivity context) {
		this.activity = context;
	}

	public final void onCancel() {

    }

    public final void onFileSelected(final String path) {
        int count = activity.localPathCount;
        // Only the first localPathCount entries are checked, comparing each title with the full
        // path; a match shows the warning and adds nothing.
        for(int i = 0; i < count; i++) {
            ConnectionInfo entry = MediaPathActivity.pathManager.get(i);
            if(entry.title.equals(path)) {
                MediaPathActivity.showWarningDialog(activity);
                return;
            }
        }
        ConnectionInfo entry = new ConnectionInfo(SourceType.Local, path);
        MediaPathActivity.pathManager.add(entry);
        activity.reloadPathList();
    }
}
