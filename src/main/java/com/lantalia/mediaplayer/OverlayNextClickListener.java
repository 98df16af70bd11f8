/*
 * A click on the overlay's next button calls onSubtitleStop on the overlay's control listener.
 */
package com.lantalia.mediaplayer;

import android.view.View;

final class OverlayNextClickListener implements android.view.View.OnClickListener {

    private final PlayerOverlayView owner;
    
	OverlayNextClickListener(PlayerOverlayView view) {
		this.owner = view;
	}

	public final void onClick(View v) {
        owner.controlListener.onSubtitleStop();
    }
}
