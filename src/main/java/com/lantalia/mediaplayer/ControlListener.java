package com.lantalia.mediaplayer;

/**
 * Callbacks from the overlay views; setControlListener hands one listener to each view.
 */
public interface ControlListener{
	
	void onSeekAllowed(boolean allowed);
	boolean onLockChanged(boolean isLocked);
	void onVisibilityChanged(boolean show, int flag);
	boolean onPlayStateChanged(boolean isPlaying);
	void onSpeedChanged(boolean speedUp);
	void onTick();
	void onProgress(int value);
}
