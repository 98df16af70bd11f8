/*
 * Receives subtitle events: seek completion and raw text bytes from event handlers, plus show,
 * hide, clear and index changes.
 */
package com.lantalia.mediaplayer;

public interface SubtitleUpdateListener {
	void onSeekCompleted();
	void onSubtitleText(byte[] text);
	void onSubtitleIndexChanged(int selectedIndex);
	public void onSubtitleShow();
	public void onSubtitleHide();
	public void onSubtitleClear();
}
