/*
 * A settings entry that opens a dialog hosting the subtitle text settings. The constructor chooses
 * a phone or tablet layout, onBindDialogView lets a new SubtitleTextSettingsPanel fill the
 * inflated view, and onPrepareDialogBuilder sets the title and removes the standard buttons.
 */
package com.lantalia.mediaplayer;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;

import com.lantalia.mediaplayer.settings.SubtitleTextSettingsPanel;

public class CustomSubtitleTextPreference extends DialogPreference {

	public CustomSubtitleTextPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		if(!DeviceUtils.isTablet()) {
			setDialogLayoutResource(R.layout.custom_subtitle_text_dialog);
		}
		else {
			setDialogLayoutResource(R.layout.custom_subtitle_text_tablet_dialog);
		}
	}

	@Override
	protected void onBindDialogView(View view) {
		// A null view skips the panel and is passed to the superclass unchanged.
		if(view != null) {
			SubtitleTextSettingsPanel panel = new SubtitleTextSettingsPanel(getContext());
			view = panel.createView(view);
		}
		
		super.onBindDialogView(view);
	}
	
	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		super.onPrepareDialogBuilder(builder);
		
		builder.setTitle(R.string.subtitle_text_settings_title);
		
		// Clearing the buttons leaves only the panel's view and the title in the dialog.
		builder.setPositiveButton(null, null);
		builder.setNegativeButton(null, null);
	}
	
}
