/*
 * Replaces the selected path entry with the chosen local folder and reloads the list. Both
 * choosing and cancelling clear the selection afterwards.
 */
package com.lantalia.mediaplayer;

final class PathDialogCallback implements FileBrowserCallback {

    private final MediaPathActivity activity;
    
	PathDialogCallback(MediaPathActivity context) {
		this.activity = context;
	}

	@Override
	public final void onCancel() {
        MediaPathActivity.clearSelectedItem(activity);     
    }
    
    @Override
    public final void onFileSelected(final String path) {
        // With no selection the choice is dropped; the selection's index is its position in
        // pathManager.
        if(activity.selectedItem != null) {
            ConnectionInfo entry = new ConnectionInfo(SourceType.Local, path);
            MediaPathActivity.pathManager.set(activity.selectedItem.index, entry);
            activity.reloadPathList();            
        }
        MediaPathActivity.clearSelectedItem(activity);      
    }
}
