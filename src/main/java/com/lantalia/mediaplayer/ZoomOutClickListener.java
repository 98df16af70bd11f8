/*
 * Lowers the speed one step per click down to -5, the same floor setValue uses, then refreshes
 * through updateValueText.
 */
package com.lantalia.mediaplayer;

import android.view.View;

final class ZoomOutClickListener implements android.view.View.OnClickListener {

    private final ZoomControlView owner;
    
	ZoomOutClickListener(ZoomControlView view) {
		this.owner = view;
	}

	public final void onClick(View v) {
        if (owner.playerState.getPlaybackSpeed() > -5) {
            owner.playerState.setPlaybackSpeed(owner.playerState.getPlaybackSpeed() - 1);
            owner.updateValueText();
        }
    }
}
