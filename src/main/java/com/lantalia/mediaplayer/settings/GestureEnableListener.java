/*
 * Saves the gesture on/off check box under "gesture_use", updates GestureSettings.enabled and
 * notifies the listener, then shows or hides the gesture controls.
 */
package com.lantalia.mediaplayer.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

final class GestureEnableListener implements CompoundButton.OnCheckedChangeListener {
  final GestureSettings settings;

  GestureEnableListener(GestureSettings gestureSettings) {
    settings = gestureSettings;
  }

  @Override
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    try {
      SharedPreferences.Editor editor = settings.context.getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE).edit();
      settings.enabled = isChecked;
      editor.putBoolean("gesture_use", isChecked);
      editor.commit();
      if (settings.listener != null)
    	  settings.listener.onGestureEnabledChanged(settings.enabled);
    } catch (Exception e) {
    }
    // This is outside the try, so the controls follow the check box even when saving or notifying
    // throws.
    settings.updateVisibility();
  }
}
