/*
 * Enumerates five touch gesture kinds, with NONE for no gesture.
 */
package com.lantalia.mediaplayer;

public enum TouchGesture {
    NONE,
    VOLUME,
    BRIGHT,
    SEEK,
    ZOOM
}
