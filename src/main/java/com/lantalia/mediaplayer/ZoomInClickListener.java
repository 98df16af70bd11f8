/*
 * Raises the speed one step per click until it equals the session's maximum, then refreshes the
 * text and the listener through updateValueText.
 */
package com.lantalia.mediaplayer;

import android.view.View;

final class ZoomInClickListener implements android.view.View.OnClickListener {

    private final ZoomControlView owner;
    
	ZoomInClickListener(ZoomControlView view) {
		this.owner = view;
	}

	public final void onClick(View v) {
        if (owner.playerState.getPlaybackSpeed() != owner.playerState.getMaxZoom()) {
            owner.playerState.setPlaybackSpeed(owner.playerState.getPlaybackSpeed() + 1);
            owner.updateValueText();
        }
    }
}
