/*
 * Records a playback error as the onError flag in DICE_SETTINGS, then forwards only the error
 * code, not its type, to the popup's owner as message 22.
 */
package com.lantalia.mediaplayer;

import android.content.Context;
import android.content.SharedPreferences;

final class ErrorHandler implements ErrorListener {
	final PopupPlayer popup;
	
	ErrorHandler(PopupPlayer popup) {
		this.popup = popup;
	}
	
    public final boolean onError(int errorType, int errorCode) {
    	SharedPreferences prefs = popup.context.getSharedPreferences("DICE_SETTINGS", 
                Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = prefs.edit();
    	editor.putBoolean("onError", true);
    	editor.commit();
    	popup.sendMessage(22, errorCode, 0);
    	// Returns false for every error.
    	return false;
	}
}
