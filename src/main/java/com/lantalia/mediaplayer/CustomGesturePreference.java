/*
 * A settings entry that opens a dialog hosting the gesture settings. It uses a phone or tablet
 * layout chosen at construction by DeviceUtils.isTablet. A new GestureSettings fills the inflated
 * view on every bind, and the builder gets a title and no buttons.
 */
package com.lantalia.mediaplayer;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;

import com.lantalia.mediaplayer.settings.GestureSettings;

public class CustomGesturePreference extends DialogPreference {

	public CustomGesturePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		if(!DeviceUtils.isTablet()) {
			setDialogLayoutResource(R.layout.custom_gesture_dialog);
		}
		else {
			setDialogLayoutResource(R.layout.custom_gesture_tablet_dialog);
		}
	}

	@Override
	protected void onBindDialogView(View view) {
		if(view != null) {
			GestureSettings panel = new GestureSettings(getContext());
			// Each bind makes a new panel, so no panel state carries over between openings of the
			// dialog.
			view = panel.createView(view);
		}
		
		super.onBindDialogView(view);
	}
	
	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		super.onPrepareDialogBuilder(builder);
		
		builder.setTitle(R.string.gesture_settings_title);
		
		// Null text removes the default positive and negative buttons.
		builder.setPositiveButton(null, null);
		builder.setNegativeButton(null, null);
	}

}
