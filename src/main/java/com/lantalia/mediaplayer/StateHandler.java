package com.lantalia.mediaplayer;

/**
 * Opens the player's options menu (overlay menu button, menu item 3).
 */
final class StateHandler implements OnStateChangeListener {
    final PlayerActivity activity;

    StateHandler(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged() {
        this.activity.openOptionsMenu();
    }
}
