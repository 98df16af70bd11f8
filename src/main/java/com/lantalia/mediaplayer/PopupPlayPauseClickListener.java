/*
 * Runs the popup's play/pause button by toggling playback on the given controller and then showing
 * the controller again.
 */
package com.lantalia.mediaplayer;

import android.view.View;

final class PopupPlayPauseClickListener implements View.OnClickListener {
	final MediaController controller;
	
	PopupPlayPauseClickListener(MediaController controller) {
		this.controller = controller;
	}
	
	/**
	 * Calling show after the toggle restarts the periodic refresh, which stops while paused.
	 */
	public final void onClick(View button) {
		controller.togglePlayback();
		controller.show();
	}
}
