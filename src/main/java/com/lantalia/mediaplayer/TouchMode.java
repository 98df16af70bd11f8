/*
 * A plain three-value state for the player's gesture tracking, with no fields.
 */
package com.lantalia.mediaplayer;

/**
 * What the finger on the player is doing: nothing, a one-finger drag or a two-finger zoom.
 */
enum TouchMode {
    NONE,
    DRAG,
    ZOOM
}
