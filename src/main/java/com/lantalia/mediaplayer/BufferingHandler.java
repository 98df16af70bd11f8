/*
 * Reacts to media state changes from the playback timer. When a seek ends, it polls the session
 * every 500 ms until the seek is done, then sends message 40 through the popup.
 */
package com.lantalia.mediaplayer;

final class BufferingHandler implements MediaListener {
	final PopupPlayer popup;
	
	BufferingHandler(PopupPlayer popup) {
		this.popup = popup;
	}
	
	public final void onPathChanged(String filePath) {}
	public final void onPreparedChanged(boolean prepared) {}
	
	@Override
	public final void onSeekChanged(boolean seeking) {
		if (seeking == false) {
			// Wait until the session reports the seek as done
			while (!popup.session.isSeekDone()) {
				// An interrupt is only printed, and polling goes on, so this call blocks its
				// thread until the session reports the seek done.
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			popup.sendMessage(40, 0, 0);
		}
	}
}
