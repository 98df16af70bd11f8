package com.lantalia.mediaplayer;

/**
 * Callbacks from the overlay views; setControlListener hands one listener to each view.
 */
public interface ControlListener{
	
	void onOverlayVisibilityChanged(boolean allowed);
	boolean onLockChanged(boolean isLocked);
	void scheduleProgressUpdate(boolean show, int flag);
	boolean onModeButtonClick(boolean isPlaying);
	void onOffsetButtonClick(boolean speedUp);
	void resetHideTimer();
	void scheduleOverlayHide(int value);
}
