/*
 * Callback interface that PlayerOverlayController.setControlListener hands to each overlay view,
 * covering visibility, lock, mode, offset and timer requests.
 */
package com.lantalia.mediaplayer;

public interface ControlListener{
	
	void onOverlayVisibilityChanged(boolean visible);
	boolean onLockChanged(boolean isLocked);
	void scheduleProgressUpdate(boolean show, int delayMillis);
	boolean onModeButtonClick(boolean enable);
	void onOffsetButtonClick(boolean up);
	void resetHideTimer();
	void scheduleOverlayHide(int delayMillis);
}
