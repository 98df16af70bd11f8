/*
 * Turns the chosen rotation spinner position into a value from rotation_values, stores it as
 * DisplaySettings.rotation and under "rotation", then passes it to the listener.
 */
package com.lantalia.mediaplayer.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.lantalia.mediaplayer.R;

final class RotationSelectListener implements AdapterView.OnItemSelectedListener {
  final DisplaySettings settings;

  RotationSelectListener(DisplaySettings displaySettings) {
    settings = displaySettings;
  }

  @Override
  public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
    try {
      String[] rotationValues = settings.context.getResources().getStringArray(R.array.rotation_values);
      SharedPreferences.Editor editor = settings.context.getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE).edit();
      // The position comes from the rotation_options labels, so it relies on rotation_values
      // having the same order. A position past its end throws and is swallowed, which changes
      // nothing.
      settings.rotation = rotationValues[position];
      editor.putString("rotation", rotationValues[position]);
      editor.commit();
      if (settings.listener != null) {
    	  settings.listener.onRotationChanged(settings.rotation);
      }
    } catch (Exception e) {}
  }

  @Override
  public final void onNothingSelected(AdapterView<?> adapterView) {}
}
