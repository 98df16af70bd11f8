/*
 * Marker type with no methods; MediaPlayerWrapper keeps one in its callback field.
 */
package com.lantalia.mediaplayer;

public interface MediaControlListener {
}
