/*
 * Receives only the info code; the extra value is not passed.
 */
package com.lantalia.mediaplayer;

public abstract interface InfoListener {
	  public abstract boolean onInfo(int what);
	}
