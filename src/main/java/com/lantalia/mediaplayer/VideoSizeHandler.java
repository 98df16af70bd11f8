/*
 * In software decode mode only, fixes the video view's surface to each positive size reported.
 * Zero or negative sizes, other modes and a missing view are ignored.
 */
package com.lantalia.mediaplayer;

final class VideoSizeHandler implements VideoSizeListener {
	final PopupPlayer popup;
	
	VideoSizeHandler(PopupPlayer popup) {
		this.popup = popup;
	}
	
	@Override
    public final void onVideoSizeChanged(int width, int height) {
        if (popup.session.getActiveDecodeMode() == DecodeMode.SOFTWARE) {
        	if (popup.videoView != null) {
        		if (width > 0 && height > 0) {
        			popup.videoView.getHolder().setFixedSize(width, height);
        		}
        	}
        }
    }
}
