/*
 * Callbacks for a connection being added or updated, or for the dialog being cancelled.
 */
package com.lantalia.mediaplayer;

public interface ConnectionListener {
  void onConnectionAdded(ConnectionInfo info);

  void onConnectionUpdated(ConnectionInfo info);

  void onDialogCancelled();
}
