/*
 * Maps the chosen range spinner position to an entry of seek_range_values, stores it as
 * SeekIntervalSettings.range and under "gestureseek_ranges", then reports it through
 * onSeekRangeChanged.
 */
package com.lantalia.mediaplayer.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.lantalia.mediaplayer.R;

final class SeekRangeSelectListener implements AdapterView.OnItemSelectedListener {
  final SeekIntervalSettings settings;

  SeekRangeSelectListener(SeekIntervalSettings seekIntervalSettings) {
    settings = seekIntervalSettings;
  }

  @Override
  public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    try {
      SharedPreferences.Editor editor = settings.context.getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE).edit();
      // A position outside seek_range_values throws; the exception is swallowed and the old range
      // stays.
      settings.range = settings.context.getResources().getStringArray(R.array.seek_range_values)[position];
      editor.putString("gestureseek_ranges", settings.range);
      editor.commit();
      if (settings.listener != null)
    	  settings.listener.onSeekRangeChanged(settings.range);
    } catch (Exception e) {
    }
  }

  @Override
  public final void onNothingSelected(AdapterView<?> parent) {
  }
}
