/*
 * Applies the result of a connection dialog to the shared path manager: a new connection is
 * appended, an edited one replaces the entry at the selected item's index, and the path list is
 * reloaded after either. Every outcome, including cancel, ends by clearing the selected item.
 */
package com.lantalia.mediaplayer.activity;

import com.lantalia.mediaplayer.ConnectionInfo;
import com.lantalia.mediaplayer.ConnectionListener;

final class PathSelectionCallback implements ConnectionListener {
    final MediaPathActivity activity;

    PathSelectionCallback(MediaPathActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConnectionAdded(ConnectionInfo connInfo) {
        // A null connection adds nothing and skips the reload, but the selection is still cleared.
        if (connInfo != null) {
            MediaPathActivity.pathManager.add(connInfo);
            this.activity.loadPathList();
        }
        MediaPathActivity.clearSelectedItem(this.activity);
    }

    @Override
    public final void onConnectionUpdated(ConnectionInfo connInfo) {
        // Unlike the add path, the update writes connInfo even when it is null, as long as an item
        // is selected.
        if (this.activity.selectedItem != null) {
            MediaPathActivity.pathManager.set(this.activity.selectedItem.index, connInfo);
            this.activity.loadPathList();
        }
        MediaPathActivity.clearSelectedItem(this.activity);
    }

    @Override
    public final void onDialogCancelled() {
        MediaPathActivity.clearSelectedItem(this.activity);
    }
}
