/*
 * A single-method callback; how the menu appears is up to the implementation.
 */
package com.lantalia.mediaplayer;

/**
 * Asked to show the player's menu, from the overlay's menu button, the menu key or a broadcast.
 */
public interface MenuRequestListener {
    void onMenuRequested();
}
