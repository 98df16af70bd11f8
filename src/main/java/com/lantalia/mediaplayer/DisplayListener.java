/*
 * Marker type with no methods; MediaPlayerWrapper holds one as a field.
 */
package com.lantalia.mediaplayer;

public interface DisplayListener {
}
