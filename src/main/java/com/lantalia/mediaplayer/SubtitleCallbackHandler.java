/*
 * Relays the video view's subtitle callbacks to the popup's PlaybackTimer. Seek completion and
 * subtitle index are forwarded only while a timer exists, and text bytes only when the session
 * also shows subtitles. Show, hide and clear do nothing.
 */
package com.lantalia.mediaplayer;

final class SubtitleCallbackHandler implements SubtitleUpdateListener {
	final PopupPlayer popup;
	
	SubtitleCallbackHandler(PopupPlayer popup) {
		this.popup = popup;
	}
	
    public final void onSeekCompleted() {
    	if (popup.worker != null) {
    		popup.worker.notifySeekCompleted();
    	}
    }
    
    public final void onSubtitleIndexChanged(int subtitleIndex) {
    	if (popup.worker != null) {
    		popup.worker.setSubtitleIndex(subtitleIndex);
    	}
    }
    
    public final void onSubtitleText(byte[] subtitleText) {
        if (popup.session.isSubtitleVisible() && popup.worker != null) {
        	popup.worker.setSubtitleText(subtitleText);
        }
    }
    
    public final void onSubtitleShow() {}
    public final void onSubtitleHide() {}
	public final void onSubtitleClear() {}
}
