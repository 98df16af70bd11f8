/*
 * Saves the chosen screen size position in DisplaySettings.screenSize and reports it through
 * onDisplayModeChanged.
 */
package com.lantalia.mediaplayer.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

final class ScreenSizeSelectListener implements AdapterView.OnItemSelectedListener {
  final DisplaySettings settings;

  ScreenSizeSelectListener(DisplaySettings displaySettings) {
    this.settings = displaySettings;
  }

  @Override
  public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    try {
      SharedPreferences.Editor editor = this.settings.context.getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE).edit();
      this.settings.screenSize = position;
      // Stored as a string, for example position 2 as "2", because the DisplaySettings constructor
      // reads it with getString and parseInt.
      editor.putString("screen_size", String.valueOf(position));
      editor.commit();
      if (this.settings.listener != null)
    	  this.settings.listener.onDisplayModeChanged(this.settings.screenSize);
    } catch (Exception e) {}
  }

  @Override
  public final void onNothingSelected(AdapterView<?> parent) {}
}
