/*
 * A settings entry that opens a dialog hosting the seek interval settings. The constructor picks
 * the phone or tablet layout, onBindDialogView lets a new SeekIntervalSettings fill the inflated
 * view, and onPrepareDialogBuilder sets the title and removes the standard buttons.
 */
package com.lantalia.mediaplayer;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;

import com.lantalia.mediaplayer.settings.SeekIntervalSettings;

public class CustomSeekPreference extends DialogPreference {

	public CustomSeekPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		if(!DeviceUtils.isTablet()) {
			setDialogLayoutResource(R.layout.custom_seek_dialog);
		}
		else {
			setDialogLayoutResource(R.layout.custom_seek_tablet_dialog);
		}
	}

	@Override
	protected void onBindDialogView(View view) {
		if(view != null) {
			SeekIntervalSettings panel = new SeekIntervalSettings(getContext());
			// The superclass binds whatever view createView returns.
			view = panel.createView(view);
		}
		
		super.onBindDialogView(view);
	}
	
	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		super.onPrepareDialogBuilder(builder);
		
		builder.setTitle(R.string.seek_interval_settings_title);
		
		// Without buttons, the dialog gives no OK or Cancel click to DialogPreference.
		builder.setPositiveButton(null, null);
		builder.setNegativeButton(null, null);
	}
	
}
