/*
 * Forwards a click on the overlay's menu button to the overlay's control listener, which must
 * already be set.
 */
package com.lantalia.mediaplayer;

import android.view.View;

final class OverlayMenuClickListener implements android.view.View.OnClickListener {

    private final PlayerOverlayView owner;
    
	OverlayMenuClickListener(PlayerOverlayView view) {
		this.owner = view;
	}

	public final void onClick(View v) {
        owner.controlListener.onMenuRequested();
    }
}
