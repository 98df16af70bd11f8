/*
 * Receives error codes; MediaEventHandler treats a true return as handled.
 */
package com.lantalia.mediaplayer;

public abstract interface ErrorListener {
	  public abstract boolean onError(int what, int extra);
	}
