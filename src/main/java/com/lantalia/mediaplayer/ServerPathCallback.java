/*
 * Applies the result of the server connection dialog to the shared path list: a new entry is
 * appended, and an edited entry replaces the selected one. Every outcome, cancel included, clears
 * the selection.
 */
package com.lantalia.mediaplayer;

final class ServerPathCallback implements ConnectionListener {

    private final MediaPathActivity activity;

    ServerPathCallback(MediaPathActivity context) {
        this.activity = context;
    }

    public final void onDialogCancelled() {
        MediaPathActivity.clearSelectedItem(activity);
    }

    public final void onConnectionAdded(ConnectionInfo entry) {
        // A null entry adds nothing, but the selection is still cleared.
        if(entry != null) {
            MediaPathActivity.pathManager.add(entry);
            activity.reloadPathList();
        }
        MediaPathActivity.clearSelectedItem(activity);  
    }
    
    public final void onConnectionUpdated(ConnectionInfo entry) {
        if(activity.selectedItem != null) {
            MediaPathActivity.pathManager.set(activity.selectedItem.index, entry);
            activity.reloadPathList();
        }
        MediaPathActivity.clearSelectedItem(activity);  
    }
}
