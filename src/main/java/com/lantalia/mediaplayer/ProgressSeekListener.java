/*
 * Turns seek bar drags into video seeks. Each user move maps the 0 to 1000 progress onto the
 * duration, while touch start and stop toggle the controller's seeking flag. On release, the bar,
 * time label and play button are redrawn from the real position.
 */
package com.lantalia.mediaplayer;

import android.widget.SeekBar;

final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
	final MediaController	controller;
	
	ProgressSeekListener(MediaController controller) {
		this.controller = controller;
	}
	
	public final void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
		if (!fromuser) return;
		long duration = controller.videoView.getDuration();
		// Progress is per-mille of the duration: 250 on a 600000 ms video seeks to 150000 ms.
		// Multiplying as long keeps large durations from overflowing int.
		long newPosition = duration * progress;
		newPosition /= 1000L;
		int position = (int)newPosition;
		controller.videoView.seekTo(position);
	}
	
	public final void onStartTrackingTouch(SeekBar bar) {
		controller.show();
		controller.seeking = true;
	}
	
	public final void onStopTrackingTouch(SeekBar bar) {
		// seeking is cleared first, so the check below is false here unless the view is missing.
		controller.seeking = false;
		int pos;
		long duration;
		
		if (controller.videoView == null || controller.seeking) {
			pos = 0;
		} else {
			pos = controller.videoView.getCurrentPosition();
			int realDuration = controller.videoView.getDuration();
			duration = realDuration;
			// A position past the duration is clamped to it, so progress never exceeds 1000.
			if (pos > duration) pos = realDuration;
			
			if (controller.progressBar != null && duration > 0) {
				long progress = pos;
				progress *= 1000;
				progress /= duration;
				controller.progressBar.setProgress((int)progress);
			}
			
			if (controller.timeText != null) {
				controller.timeText.setText(controller.formatTime(pos) + " / " + controller.formatTime(realDuration));
			}
		}
		
		controller.updatePlayButton();
		controller.show();
	}
}
