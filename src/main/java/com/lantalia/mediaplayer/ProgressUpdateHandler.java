/*
 * Refreshes a MediaController's progress bar and time label on the handler's thread. Message 2
 * reads the position and duration from the video view and may reschedule itself; message 1 calls
 * show(), which in turn sends message 2.
 */
package com.lantalia.mediaplayer;

import android.os.Handler;
import android.os.Message;

final class ProgressUpdateHandler extends Handler {
	final MediaController controller;
	
	ProgressUpdateHandler(MediaController controller) {
		this.controller = controller;
	}
	
	@Override
	public final void handleMessage(Message message) {
		int pos;
		long duration;
		
		switch (message.what) {
			case 2:
				// While seeking, or with no view, nothing is drawn and pos stays 0.
				if (controller.videoView == null || controller.seeking) {
					pos = 0;
				} else {
					pos = controller.videoView.getCurrentPosition();
					int realDuration = controller.videoView.getDuration();
					duration = realDuration;
					if (pos > duration) pos = realDuration;
					
					if (controller.progressBar != null && duration > 0) {
						long progress = pos;
						progress *= 1000;
						// Per-mille of the duration: 45000 ms of 180000 gives 250.
						progress /= duration;
						controller.progressBar.setProgress((int)progress);
					}
					
					if (controller.timeText != null) {
						controller.timeText.setText(controller.formatTime(pos) + " / " + controller.formatTime(realDuration));
					}
				}
				
				// Reschedule at the next whole second while playing and visible
				if (!controller.seeking && controller.visible && controller.videoView != null && controller.videoView.isPlaying()) {
					// The delay lands the next refresh on the second boundary, so at 12300 ms it
					// waits 700 ms. Each message schedules at most one more, so the chain ends
					// once playback pauses, the controls hide or a seek starts, until show()
					// restarts it.
					sendMessageDelayed(obtainMessage(2), 1000 - pos % 1000);
				}
				
				break;
				
			case 1:
				controller.show();
				break;
		}
	}
}
