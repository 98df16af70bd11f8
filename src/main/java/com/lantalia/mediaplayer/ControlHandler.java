/*
 * Routes the overlay's callbacks into PlayerActivity. It stores the lock state in the player
 * settings, picks which overlay mode to show, and shifts the static subtitle offset in
 * PlaybackTimer. Every overlay call is skipped while controlOverlay is null, but changes to
 * settings and the offset still apply.
 */
package com.lantalia.mediaplayer;

/**
 * The player's answer to the overlay views: hide timers, the lock and the subtitle sync buttons.
 */
final class ControlHandler implements ControlListener {
    final PlayerActivity activity;

    ControlHandler(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOverlayVisibilityChanged(boolean visible) {
    }

    /**
     * Stores the lock, shows the overlay that belongs to it and rebuilds the menu. Always true.
     */
    @Override
    public boolean onLockChanged(boolean isLocked) {
        this.activity.player.setScreenLocked(isLocked);
        if (this.activity.controlOverlay != null) {
            this.activity.controlOverlay.show(isLocked ? ControlVisibility.LOCK_SHOW : ControlVisibility.UNLOCK_SHOW);
        }
        // Rebuilding the menu lets items that depend on the lock state update.
        this.activity.invalidateOptionsMenu();
        return true;
    }

    @Override
    public void scheduleProgressUpdate(boolean show, int delayMillis) {
        if (this.activity.controlOverlay != null) {
            this.activity.controlOverlay.scheduleProgressUpdate(show, delayMillis);
        }
    }

    @Override
    public boolean onModeButtonClick(boolean enable) {
        return false;
    }

    /**
     * Moves the subtitle offset by one sync step (subtitle_synctimes, ms) and shows it.
     */
    @Override
    public void onOffsetButtonClick(boolean up) {
        // The sync step comes from the player in ms and is turned into seconds; a 500 ms step
        // moves the offset by 0.5.
        float step = this.activity.player.getSubtitleSync() / 1000.0F;
        // The offset is static, so the change is seen by every PlaybackTimer user.
        PlaybackTimer.subtitleOffset += up ? step : -step;
        if (this.activity.controlOverlay != null) {
            this.activity.controlOverlay.resetCenter();
        }
    }

    @Override
    public void resetHideTimer() {
        if (this.activity.controlOverlay != null) {
            // Shows the overlay again in the mode that matches the current lock state.
            this.activity.controlOverlay.show(this.activity.player.isScreenLocked() ? ControlVisibility.LOCK_SHOW : ControlVisibility.UNLOCK_SHOW);
        }
    }

    @Override
    public void scheduleOverlayHide(int delayMillis) {
        if (this.activity.controlOverlay != null) {
            // The delay goes to showMode together with SHOW_CENTER.
            this.activity.controlOverlay.showMode(ControlVisibility.SHOW_CENTER, delayMillis);
        }
    }
}
