/*
 * Records the chosen gesture row as GestureSettings.row, saves it under "gestureseek_row" and then
 * notifies the listener. Unlike the left and right listeners, it commits before notifying.
 */
package com.lantalia.mediaplayer.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

final class GestureRowSelectListener implements AdapterView.OnItemSelectedListener {
  final GestureSettings settings;

  GestureRowSelectListener(GestureSettings gestureSettings) {
    settings = gestureSettings;
  }

  @Override
  public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    try
    {
      SharedPreferences.Editor editor = settings.context.getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE).edit();
      // Position is the index into the display_gesture_set labels that createView put in the
      // spinner.
      settings.row = position;
      editor.putInt("gestureseek_row", settings.row);
      editor.commit();
      if (settings.listener != null)
    	  settings.listener.onGestureRowChanged(settings.row);
    } catch (Exception e) {
    }
  }

  @Override
  public final void onNothingSelected(AdapterView<?> parent) {
  }
}
