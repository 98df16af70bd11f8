/*
 * Handles the end of playback. It stores position 0, may reset the file item's playback speed,
 * stops and drops the video view and timer, records the completion in DICE_SETTINGS, and notifies
 * the owner with message 23.
 */
package com.lantalia.mediaplayer;

import android.content.Context;
import android.content.SharedPreferences;


final class CompletionHandler implements CompletionListener {
	final PopupPlayer popup;
	
	CompletionHandler(PopupPlayer popup) {
		this.popup = popup;
	}
	
    public final void onCompletion() {
    	// PopupPlayer.seekTo writes into the file item rather than the view, and it returns early
    	// without a session, item or videoView, so it must run before videoView is cleared below.
    	popup.seekTo(0);
    	
    	FileItem item;
    	if (popup.session != null) {
			item = popup.session.getFileItem();
			if (item != null && popup.videoView != null) {
				boolean fastPlay = false;
				// If reading the preference fails, fastPlay stays false.
				try {
					SharedPreferences prefs = popup.context.getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE);
					fastPlay = prefs.getBoolean("playback_speed", false);
				} catch (Exception e) {}
				
				boolean fastPlayEnabled;
				// The speed reset is allowed in DEFAULT mode, and in SOFTWARE mode only when
				// AppUtils reports support for the file. It is refused in any other mode, and an
				// exception during the check also leaves it refused.
				switch (popup.session.getActiveDecodeMode()) {
					case DEFAULT:
						fastPlayEnabled = true;
						break;
					case SOFTWARE:
						fastPlayEnabled = false;
						try {
							fastPlayEnabled = AppUtils.supportsPlaybackSpeed(popup.context, popup.session.getFilePath());
						} catch (Exception e) {}
						break;
					default:
						fastPlayEnabled = false;
						break;
				}
				
				if (fastPlay && fastPlayEnabled) {
					item.setPlaybackSpeed(0, true);
				}
			}
		}
		
		// Nulling the view and timer here means a later release() on the popup skips stopping them
		// again.
		if (popup.videoView != null) {
            popup.videoView.stopPlayback();
            popup.videoView = null;
        }
		
		if (popup.worker != null) {
			popup.worker.stop();
			popup.worker = null;
        }
		
		SharedPreferences prefs = popup.context.getSharedPreferences("DICE_SETTINGS", 
                Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
    	// commit() writes synchronously, so the flag is stored before message 23 is sent.
    	editor.putBoolean("onCompletion", true);
    	editor.commit();
    	
    	popup.sendMessage(23, 0, 0);
	}
}
