/*
 * A flag holder: running starts true, resume sets it, and release clears it and drops the stored
 * context, so after release the object holds no Context at all.
 */
package com.lantalia.mediaplayer;

import android.content.Context;

/**
 * The playback engine the application holds between screens (DicePlayerApplication.init builds it when the
 * player opens; MainActivity resumes it and the application releases it). It keeps the application context
 * and whether it is running; the decoding itself lives in the player.
 */
public class PlaybackService {

	private Context context;
	boolean running = true;

	public PlaybackService(Context context) {
		// Keeping the application context means an Activity passed in is not retained here.
		this.context = context.getApplicationContext();
	}

	public void resume() {
		running = true;
	}

	public void release(Context context) {
		running = false;
		this.context = null;
	}
}
