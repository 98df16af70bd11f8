/*
 * Holds the seek settings panel: a seek interval in seconds and a range string, both read from the
 * shared preference file when it is constructed. createView inflates or reuses the panel and sets
 * the interval bar and the range spinner from those fields. It attaches SeekIntervalSeekListener
 * and SeekRangeSelectListener, which write changes back and notify the SettingsListener.
 */
package com.lantalia.mediaplayer.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.lantalia.mediaplayer.DeviceUtils;
import com.lantalia.mediaplayer.R;

public final class SeekIntervalSettings
  implements SettingsPanel
{
  Context context;
  int interval = 5;
  /**
   * Default range string; it must match an entry of seek_range_values, or the spinner falls back
   * to the first entry.
   */
  String range = "180000";

  private SeekBar intervalSeekBar = null;
  private Spinner rangeSpinner = null;
  TextView intervalLabel = null;
  SettingsListener listener = null;

  public SeekIntervalSettings(Context context) {
    this.context = context;
    SharedPreferences prefs = context.getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE);
    this.interval =prefs.getInt("seek_intervals", this.interval);
    this.range = prefs.getString("gestureseek_ranges", this.range);
  }

  /**
   * Returns the position of range in seek_range_values, or 0 when nothing matches.
   */
  private int indexOfRange() {
    String[] values = this.context.getResources().getStringArray(R.array.seek_range_values);
    if (values != null)
      for (int i = 0; i < values.length; i++)
        if (this.range.equals(values[i]))
          return i;
    return 0;
  }

  @Override
  public final View createView(View view) {
    if (view == null) {
      LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      if (!DeviceUtils.useAlternateLayout())
    	  view = inflater.inflate(R.layout.settings_seek, null);
      else
    	  view = inflater.inflate(R.layout.settings_seek_cj10, null);
    }
    if (view != null) {
  	  this.intervalSeekBar = (SeekBar)view.findViewById(R.id.seek_interval_seekbar);
  	  this.intervalLabel = (TextView)view.findViewById(R.id.seek_interval_label);
  	  this.rangeSpinner = (Spinner)view.findViewById(R.id.seek_range_spinner);
      // the bar covers intervals of 5..60 seconds
      this.intervalSeekBar.setMax(55);
      // Progress is the interval minus 5, so 10 seconds sets progress 5. It is set before the
      // listener is attached, so the initial value is not saved again.
      this.intervalSeekBar.setProgress(this.interval - 5);
      this.intervalSeekBar.setOnSeekBarChangeListener(new SeekIntervalSeekListener(this));
      this.intervalLabel.setText(Integer.toString(this.interval) + " sec");
      String[] rangeLabels = this.context.getResources().getStringArray(R.array.seek_interval_options);
      ArrayAdapter<String> rangeAdapter = new ArrayAdapter<String>(this.context, android.R.layout.simple_spinner_item, rangeLabels);
      rangeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      this.rangeSpinner.setAdapter(rangeAdapter);
      // Labels come from seek_interval_options but the selection is found in seek_range_values, so
      // the two arrays must be in the same order.
      this.rangeSpinner.setSelection(indexOfRange());
      this.rangeSpinner.setOnItemSelectedListener(new SeekRangeSelectListener(this));
    }
    return view;
  }

  @Override
  public final void setListener(SettingsListener listener) {
    this.listener = listener;
  }
}
