/*
 * A settings entry whose dialog hosts the display settings. The layout is chosen once in the
 * constructor by DeviceUtils.isTablet, and on each bind a fresh DisplaySettings fills the inflated
 * view. The dialog builder gets a title and no OK or Cancel buttons.
 */
package com.lantalia.mediaplayer;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;

import com.lantalia.mediaplayer.settings.DisplaySettings;

public class CustomDisplayPreference extends DialogPreference {

	public CustomDisplayPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		if(!DeviceUtils.isTablet()) {
			setDialogLayoutResource(R.layout.custom_display_dialog);
		}
		else {
			setDialogLayoutResource(R.layout.custom_display_tablet_dialog);
		}
	}

	@Override
	protected void onBindDialogView(View view) {
		// The panel is built only when a view was inflated; a null view goes straight to the
		// superclass.
		if(view != null) {
			DisplaySettings panel = new DisplaySettings(getContext());
			view = panel.createView(view);
		}
		
		super.onBindDialogView(view);
	}
	
	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		super.onPrepareDialogBuilder(builder);
		
		builder.setTitle(R.string.display_settings_title);
		
		// Clearing both buttons leaves the panel's own view as the whole dialog content.
		builder.setPositiveButton(null, null);
		builder.setNegativeButton(null, null);
	}
	
}
