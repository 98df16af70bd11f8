/*
 * Records the spinner position chosen for the left gesture in GestureSettings.leftOption and under
 * "gesture_left_options", then notifies the listener. An exception at any step is swallowed and
 * skips the steps after it.
 */
package com.lantalia.mediaplayer.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

final class GestureLeftSelectListener implements AdapterView.OnItemSelectedListener {
  final GestureSettings settings;

  GestureLeftSelectListener(GestureSettings gestureSettings) {
    this.settings = gestureSettings;
  }

  @Override
  public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    try {
      SharedPreferences.Editor editor = this.settings.context.getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE).edit();
      this.settings.leftOption = position;
      editor.putInt("gesture_left_options", position);
      // The listener is called before commit, so it sees the new leftOption while the file may
      // still hold the old value.
      if (this.settings.listener != null)
    	  this.settings.listener.onGestureLeftChanged(position);
      editor.commit();
    } catch (Exception e) {}
  }

  @Override
  public final void onNothingSelected(AdapterView<?> parent) {}
}
