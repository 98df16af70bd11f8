/*
 * Reacts to the auto-brightness check box of DisplaySettings. It shows or hides the manual
 * brightness controls, saves the mode as 1 or 0 under "dice_brightMode" in the shared preference
 * file and notifies the settings listener. On switching to manual it reloads the level from
 * storage, with the system value as fallback, and refreshes the label.
 */
package com.lantalia.mediaplayer.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;

final class AutoBrightnessCheckListener implements CompoundButton.OnCheckedChangeListener {
  final DisplaySettings settings;

  AutoBrightnessCheckListener(DisplaySettings displaySettings) {
    settings = displaySettings;
  }

  @Override
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    SharedPreferences preferences = null;
    int mode = isChecked ? 1 : 0;
    if (mode == 1)
    {
      settings.brightnessSeekBar.setVisibility(View.GONE);
      settings.brightnessLabel.setVisibility(View.GONE);
    } else {
      settings.brightnessSeekBar.setVisibility(View.VISIBLE);
      settings.brightnessLabel.setVisibility(View.VISIBLE);
    }
    if (mode == 1) {
    	settings.autoBrightness = true;
    } else {
    	settings.autoBrightness = false;
    }
    // Committed before the listener call below, so a listener that reads the preference file sees
    // the new mode.
    preferences = settings.context.getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putInt("dice_brightMode", mode);
    editor.commit();
    if (settings.listener != null) {
    	settings.listener.onBrightnessModeChanged(settings.autoBrightness);
    }
    if (!settings.autoBrightness)
    {
    	// the system brightness is the default for the stored value
    	try {
    		settings.brightness = Settings.System.getInt(settings.context.getContentResolver(), "screen_brightness");
    	} catch (Settings.SettingNotFoundException e) {
    		// When the system brightness setting is missing, the fallback is full brightness, 255,
    		// which is shown as 100%.
    		settings.brightness = 255;
    	}
    	settings.brightness = preferences.getInt("dice_brightValue", settings.brightness);
    	// This also fires onBrightnessChanged, so switching to manual sends two callbacks: the
    	// mode first, then the level.
    	settings.updateBrightnessLabel();
    }
  }
}
