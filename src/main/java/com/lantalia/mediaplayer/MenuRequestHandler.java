/*
 * Sends every menu request, whatever its source, to the activity's openOptionsMenu, so all of them
 * open the same Android options menu.
 */
package com.lantalia.mediaplayer;

/**
 * Opens the player's options menu (overlay menu button, menu item 3).
 */
final class MenuRequestHandler implements MenuRequestListener {
    final PlayerActivity activity;

    MenuRequestHandler(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuRequested() {
        this.activity.openOptionsMenu();
    }
}
