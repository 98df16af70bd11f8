/*
 * Converts the seek interval bar to seconds, saves the value under "seek_intervals", notifies the
 * listener and updates the label of SeekIntervalSettings.
 */
package com.lantalia.mediaplayer.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.SeekBar;

final class SeekIntervalSeekListener implements SeekBar.OnSeekBarChangeListener {
  final SeekIntervalSettings settings;

  SeekIntervalSeekListener(SeekIntervalSettings seekIntervalSettings) {
    settings = seekIntervalSettings;
  }

  @Override
  public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // The bar starts at 0, so progress 0 gives 5 seconds and the maximum progress 55 gives 60.
    int interval = progress + 5;
    try {
      SharedPreferences.Editor editor = settings.context.getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE).edit();
      settings.interval = interval;
      editor.putInt("seek_intervals", interval);
      editor.commit();
      if (settings.listener != null)
    	  settings.listener.onSeekIntervalChanged(interval);
    } catch (Exception e) {
    }
    // This runs even if saving failed and shows the field, which changes only once the editor has
    // been obtained.
    settings.intervalLabel.setText(Integer.toString(settings.interval) + " sec");
  }

  @Override
  public final void onStartTrackingTouch(SeekBar seekbar) {
  }

  @Override
  public final void onStopTrackingTouch(SeekBar seekbar) {
  }
}
