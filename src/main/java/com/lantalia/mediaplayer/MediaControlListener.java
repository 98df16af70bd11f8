package com.lantalia.mediaplayer;

/**
 * Marker type; it declares no methods.
 */
public abstract interface MediaControlListener {
}
