/*
 * A click on the overlay's previous button calls onSubtitleStart on the overlay's control
 * listener.
 */
package com.lantalia.mediaplayer;

import android.view.View;

final class OverlayPrevClickListener implements android.view.View.OnClickListener {

    private final PlayerOverlayView owner;
    
	OverlayPrevClickListener(PlayerOverlayView view) {
		this.owner = view;
	}

	public final void onClick(View v) {
        owner.controlListener.onSubtitleStart();
    }
}
