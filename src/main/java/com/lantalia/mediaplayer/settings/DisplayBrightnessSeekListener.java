/*
 * Maps the brightness seek bar of DisplaySettings to a level, saves it under "dice_brightValue"
 * and refreshes the label, but only while automatic brightness is off.
 */
package com.lantalia.mediaplayer.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.SeekBar;

final class DisplayBrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
  final DisplaySettings settings;

  DisplayBrightnessSeekListener(DisplaySettings displaySettings) {
    settings = displaySettings;
  }

  @Override
  public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // The bar starts at 0 while levels start at 30, so progress 0 gives 30 and the maximum
    // progress 225 gives 255.
    int level = progress + 30;
    if (!settings.autoBrightness)
    {
      // keep the level within 30..255
      if (level > 255)
        level = 255;
      if (level < 30)
        level = 30;
      settings.brightness = level;
      SharedPreferences.Editor editor = settings.context.getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE).edit();
      editor.putInt("dice_brightValue", level);
      editor.commit();
      // Refreshes the percentage text and passes the new level to the settings listener.
      settings.updateBrightnessLabel();
    }
  }

  @Override
  public final void onStartTrackingTouch(SeekBar seekbar) {}

  @Override
  public final void onStopTrackingTouch(SeekBar seekbar) {}
}
