/*
 * A settings entry that opens a dialog hosting the audio settings panel. The constructor picks a
 * phone or tablet layout, onBindDialogView lets a new AudioSettingsPanel fill the inflated view,
 * and onPrepareDialogBuilder sets the title and removes the standard buttons.
 */
package com.lantalia.mediaplayer;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;

import com.lantalia.mediaplayer.settings.AudioSettingsPanel;

public class CustomAudioPreference extends DialogPreference {

	public CustomAudioPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		if(!DeviceUtils.isTablet()) {
			setDialogLayoutResource(R.layout.custom_audio_dialog);
		}
		else {
			setDialogLayoutResource(R.layout.custom_audio_tablet_dialog);
		}
	}

	@Override
	protected void onBindDialogView(View view) {
		if(view != null) {
			AudioSettingsPanel panel = new AudioSettingsPanel(getContext());
			// The view returned by createView, not the inflated one, is what the superclass binds.
			view = panel.createView(view);
		}
		
		super.onBindDialogView(view);
	}
	
	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		super.onPrepareDialogBuilder(builder);
		
		builder.setTitle(R.string.audio_settings_title);
		
		// Null button text drops the OK and Cancel buttons that DialogPreference would otherwise
		// add.
		builder.setPositiveButton(null, null);
		builder.setNegativeButton(null, null);
	}
	
}
