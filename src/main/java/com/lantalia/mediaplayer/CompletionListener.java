/*
 * Called when playback ends, and after errors no listener handled.
 */
package com.lantalia.mediaplayer;

public abstract interface CompletionListener {
	  public abstract void onCompletion();
	}
