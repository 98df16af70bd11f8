/*
 * Records the spinner position chosen for the right gesture in GestureSettings.rightOption and
 * under "gesture_right_options", then notifies the listener. An exception at any step is swallowed
 * and skips the steps after it.
 */
package com.lantalia.mediaplayer.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

final class GestureRightSelectListener implements AdapterView.OnItemSelectedListener {
  final GestureSettings settings;

  GestureRightSelectListener(GestureSettings gestureSettings) {
    settings = gestureSettings;
  }

  @Override
  public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
    try
    {
      SharedPreferences.Editor editor = settings.context.getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE).edit();
      settings.rightOption = position;
      editor.putInt("gesture_right_options", position);
      if (settings.listener != null) {
    	  // Notified before commit, so the listener sees the new rightOption before the preference
    	  // file is written.
    	  settings.listener.onGestureRightChanged(position);
      }
      editor.commit();
    } catch (Exception e) {
    }
  }

  @Override
  public final void onNothingSelected(AdapterView<?> adapterView) {
  }
}
