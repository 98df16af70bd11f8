/*
 * Receives the engine, not the new width and height, on a size change.
 */
package com.lantalia.mediaplayer;

public abstract interface VideoSizeChangedListener {
	  public abstract void onVideoSizeChanged(PlayerEngine player);
	}
