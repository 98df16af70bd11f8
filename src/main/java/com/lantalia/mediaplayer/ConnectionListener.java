package com.lantalia.mediaplayer;

/**
 * Receives what ConnectionDialog produces: a new connection, an edited one, or a cancellation.
 */
public abstract interface ConnectionListener {
  public abstract void onConnectionAdded(ConnectionInfo info);

  public abstract void onConnectionUpdated(ConnectionInfo info);

  public abstract void onDialogCancelled();
}
