/*
 * Holds the display settings panel: screen rotation, screen size and screen brightness, loaded
 * from the shared preference file when it is constructed. The listener classes it attaches in
 * createView write changes back to the file. These listeners update the current values through its
 * package-private fields, and both it and they report changes through the one SettingsListener
 * given to setListener. The brightness bar and label exist only after createView, and
 * updateBrightnessLabel shows the level as a percentage of 255.
 */
package com.lantalia.mediaplayer.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.lantalia.mediaplayer.DeviceUtils;
import com.lantalia.mediaplayer.R;

public final class DisplaySettings
  implements SettingsPanel
{
  Context context;
  /**
   * Null until createView inflates the panel; the brightness listeners show, hide and update
   * through these two views.
   */
  SeekBar brightnessSeekBar = null;
  TextView brightnessLabel = null;
  String rotation = null;
  int screenSize = 0;
  boolean autoBrightness = false;
  /**
   * Brightness level on the 0..255 scale that the label divides by; the seek bar only produces
   * 30..255.
   */
  int brightness = 255;
  SettingsListener listener = null;

  public DisplaySettings(Context context)
  {
    int defaultBrightness = 255;
    this.context = context;
    SharedPreferences prefs = context.getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE);
    this.rotation = prefs.getString("rotation", "sensorLandscape");
    // Screen size is stored as a decimal string of the spinner position, so a stored value that is
    // not a number makes parseInt throw here.
    this.screenSize = Integer.parseInt(prefs.getString("screen_size", "0"));
    try
    {
      int systemMode = Settings.System.getInt(context.getContentResolver(), "screen_brightness_mode");
      // The system mode sets autoBrightness and is also the default for the stored mode, so with
      // nothing stored the system setting decides; 0 means manual.
      if (systemMode == 0)
        this.autoBrightness = false;
      else
        this.autoBrightness = true;
      // the stored mode wins over the system one
      if (prefs.getInt("dice_brightMode", systemMode) != 1)
        this.autoBrightness = false;
      else
        this.autoBrightness = true;
      try
      {
        defaultBrightness = Settings.System.getInt(context.getContentResolver(), "screen_brightness");
      }
      catch (Settings.SettingNotFoundException e)
      {
      }
      // The stored level wins; the system brightness, or 255 when it is missing, is only the
      // fallback.
      this.brightness = prefs.getInt("dice_brightValue", defaultBrightness);
    }
    catch (Settings.SettingNotFoundException e)
    {
      // If the system brightness mode is missing, the stored mode and level are not read, and
      // autoBrightness and brightness keep false and 255.
      e.printStackTrace();
    }
  }

  /**
   * Returns the position of the stored rotation in the given array, for example 2 when values[2]
   * equals it. It returns 0 when rotation is null, when nothing matches or when the lookup throws.
   */
  private int indexOfRotation(String[] values)
  {
    try
    {
      if (this.rotation != null)
      {
        for (int i = 0; i < values.length; i++)
          if (values[i].equals(this.rotation))
            return i;
      }
      else return 0;
    }
    catch (Exception e)
    {
    }
    return 0;
  }

  @Override
  public final View createView(View compoundView)
  {
    if (compoundView == null)
    {
      LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // DeviceUtils.useAlternateLayout() picks between the two panel layouts; a view passed in is
      // reused without inflating.
      if (!DeviceUtils.useAlternateLayout())
        compoundView = inflater.inflate(R.layout.settings_display, null);
      else
        compoundView = inflater.inflate(R.layout.settings_display_cj10, null);
    }
    if (compoundView != null)
    {
      Spinner rotationSpinner = (Spinner)compoundView.findViewById(R.id.display_rotation_spinner);
      Spinner screenSizeSpinner = (Spinner)compoundView.findViewById(R.id.display_screen_size);
      CheckBox autoMode = (CheckBox)compoundView.findViewById(R.id.display_autobrightness);
      this.brightnessSeekBar = (SeekBar)compoundView.findViewById(R.id.display_brightness);
      this.brightnessLabel = (TextView)compoundView.findViewById(R.id.display_brightness_label);

      String[] rotationItems = context.getResources().getStringArray(R.array.rotation_options);
      ArrayAdapter<String> rotationAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, rotationItems);
      rotationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      // The spinner shows the rotation_options labels while the selection is found in
      // rotation_values, so both arrays must list their entries in the same order.
      int selectedIndex = indexOfRotation(context.getResources().getStringArray(R.array.rotation_values));
      rotationSpinner.setAdapter(rotationAdapter);
      rotationSpinner.setSelection(selectedIndex);
      rotationSpinner.setOnItemSelectedListener(new RotationSelectListener(this));
      if (DeviceUtils.isOrientationFixed())
      {
      	rotationSpinner.setEnabled(false);
      }
      ArrayAdapter<String> screenSizeAdapter = new ArrayAdapter<String>(this.context, android.R.layout.simple_spinner_item, this.context.getResources().getStringArray(R.array.display_screen_size_array));
      screenSizeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      screenSizeSpinner.setAdapter(screenSizeAdapter);
      // The stored screen size is the spinner position itself.
      screenSizeSpinner.setSelection(screenSize);
      screenSizeSpinner.setOnItemSelectedListener(new ScreenSizeSelectListener(this));
      autoMode.setOnCheckedChangeListener(new AutoBrightnessCheckListener(this));

      // the bar covers brightness 30..255
      this.brightnessSeekBar.setMax(225);
      // Progress is the level minus 30, so brightness 255 sets progress 225. It is set before the
      // listener is attached, so this initial value is not saved again.
      this.brightnessSeekBar.setProgress(this.brightness - 30);
      this.brightnessSeekBar.setOnSeekBarChangeListener(new DisplayBrightnessSeekListener(this));

      // The check box listener is already attached, so if setChecked changes its state,
      // AutoBrightnessCheckListener runs and rewrites the stored mode.
      if (this.autoBrightness)
      {
        autoMode.setChecked(true);
        this.brightnessSeekBar.setVisibility(View.GONE);
        this.brightnessLabel.setVisibility(View.GONE);
      } else {
        autoMode.setChecked(false);
        this.brightnessSeekBar.setVisibility(View.VISIBLE);
        this.brightnessLabel.setVisibility(View.VISIBLE);
        updateBrightnessLabel();
      }
    }
    return compoundView;
  }

  final void updateBrightnessLabel()
  {
    // Integer percentage of 255, truncated: 128 gives 12800 / 255 = 50, shown as "50%", and 30
    // gives 11%.
    String label = String.format("%d%%", 100 * this.brightness / 255);
    if (this.brightnessLabel != null)
      this.brightnessLabel.setText(label);
    // Every label refresh also reports the raw level, not the percentage, to the listener.
    if (this.listener != null)
      this.listener.onBrightnessChanged(this.brightness);
  }

  @Override
  public final void setListener(SettingsListener listener)
  {
    this.listener = listener;
  }
}
