/*
 * Holds the gesture settings panel: whether gestures are on, a row choice, and one option each for
 * the left and right side, all read from the shared preference file when it is constructed.
 * createView inflates or reuses the panel and sets each control from those fields. It also
 * attaches the listener classes that write changes back to the fields and the file and notify the
 * SettingsListener. updateVisibility shows the row, left and right controls only while gestures
 * are enabled.
 */
package com.lantalia.mediaplayer.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.lantalia.mediaplayer.DeviceUtils;
import com.lantalia.mediaplayer.R;

public final class GestureSettings
  implements SettingsPanel
{
  Context context = null;
  /**
   * The field defaults also serve as the preference defaults in the constructor: gestures on, row
   * 1, left option 1, right option 2.
   */
  boolean enabled = true;
  private Spinner rowSpinner = null;
  private TextView rowLabel = null;
  private Spinner leftSpinner = null;
  private Spinner rightSpinner = null;
  private TextView leftLabel = null;
  private TextView rightLabel = null;
  int row = 1;
  int leftOption = 1;
  int rightOption = 2;
  SettingsListener listener = null;

  public GestureSettings(Context context)
  {
    this.context = context;
    SharedPreferences prefs = context.getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE);
    this.enabled = prefs.getBoolean("gesture_use", true);
    this.row = prefs.getInt("gestureseek_row", this.row);
    this.leftOption = prefs.getInt("gesture_left_options", this.leftOption);
    this.rightOption = prefs.getInt("gesture_right_options", this.rightOption);
  }

  @Override
  public final View createView(View view) {
    if (view == null) {
      LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      if (!DeviceUtils.useAlternateLayout())
        view = inflater.inflate(R.layout.settings_gesture, null);
      else
        view = inflater.inflate(R.layout.settings_gesture_cj10, null);
    }
    if (view != null) {
      CheckBox enableGesture = (CheckBox)view.findViewById(R.id.gesture_enable_gesture);
      this.rowSpinner = (Spinner)view.findViewById(R.id.gesture_rows_spinner);
      this.rowLabel = (TextView)view.findViewById(R.id.gesture_rows_label);
      this.leftSpinner = (Spinner)view.findViewById(R.id.gesture_left_spinner);
      this.rightSpinner = (Spinner)view.findViewById(R.id.gesture_right_spinner);
      this.leftLabel = (TextView)view.findViewById(R.id.gesture_left_label);
      this.rightLabel = (TextView)view.findViewById(R.id.gesture_right_label);
      // The check box is set before its listener is attached, so this initial state is not saved
      // back or reported.
      enableGesture.setChecked(this.enabled);
      enableGesture.setText(R.string.gesture_enabled);
      enableGesture.setOnCheckedChangeListener(new GestureEnableListener(this));
      ArrayAdapter<String> rowAdapter = new ArrayAdapter<String>(this.context, android.R.layout.simple_spinner_item, this.context.getResources().getStringArray(R.array.display_gesture_set));
      rowAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      this.rowSpinner.setAdapter(rowAdapter);
      // Row, left and right values are spinner positions, so they must be valid indexes into their
      // label arrays.
      this.rowSpinner.setSelection(this.row);
      this.rowSpinner.setOnItemSelectedListener(new GestureRowSelectListener(this));
      // left and right spinners share the same option list
      ArrayAdapter<String> optionAdapter = new ArrayAdapter<String>(this.context, android.R.layout.simple_spinner_item, this.context.getResources().getStringArray(R.array.player_gesture_options));
      optionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      this.leftSpinner.setAdapter(optionAdapter);
      this.leftSpinner.setSelection(this.leftOption);
      this.leftSpinner.setOnItemSelectedListener(new GestureLeftSelectListener(this));
      this.rightSpinner.setAdapter(optionAdapter);
      this.rightSpinner.setSelection(this.rightOption);
      this.rightSpinner.setOnItemSelectedListener(new GestureRightSelectListener(this));
      // Applies the stored enabled flag to the controls just found.
      updateVisibility();
    }
    return view;
  }

  /**
   * createView must run first, since the spinners and labels stay null until then. The check box
   * itself is never hidden, so gestures can be turned back on.
   */
  final void updateVisibility() {
    if (this.enabled) {
      this.rowLabel.setVisibility(View.VISIBLE);
      this.leftSpinner.setVisibility(View.VISIBLE);
      this.rightSpinner.setVisibility(View.VISIBLE);
      this.leftLabel.setVisibility(View.VISIBLE);
      this.rightLabel.setVisibility(View.VISIBLE);
      this.rowSpinner.setVisibility(View.VISIBLE);
      this.rowLabel.setVisibility(View.VISIBLE);
    } else {
      this.rowLabel.setVisibility(View.GONE);
      this.leftSpinner.setVisibility(View.GONE);
      this.rightSpinner.setVisibility(View.GONE);
      this.leftLabel.setVisibility(View.GONE);
      this.rightLabel.setVisibility(View.GONE);
      this.rowSpinner.setVisibility(View.GONE);
      this.rowLabel.setVisibility(View.GONE);
    }
  }

  @Override
  public final void setListener(SettingsListener listener) {
    this.listener = listener;
  }
}
