/*
 * Switches the overlay between its info-shown and info-hidden looks on each click; clicks are
 * ignored while the session reports the overlay locked.
 */
package com.lantalia.mediaplayer;

import android.view.View;

final class OverlayToggleClickListener implements android.view.View.OnClickListener {

    private final PlayerOverlayView owner;
    
	OverlayToggleClickListener(PlayerOverlayView view) {
		this.owner = view;
	}

	public final void onClick(View v) {
        if (!owner.playerState.isOverlayLocked()) {
            owner.toggleMode();
        }
    }
}
