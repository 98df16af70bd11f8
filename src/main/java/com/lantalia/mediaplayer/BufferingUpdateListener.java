/*
 * Receives buffering progress as a percent from an engine.
 */
package com.lantalia.mediaplayer;

public abstract interface BufferingUpdateListener {
	  public abstract void onBufferingUpdate(int percent);
	}
