/*
 * Told when an engine is prepared, with an info code and optional bytes.
 */
package com.lantalia.mediaplayer;

public abstract interface PreparedListener {
	  public abstract void onPrepared(PlayerEngine player, int info, byte[] data);
	}
