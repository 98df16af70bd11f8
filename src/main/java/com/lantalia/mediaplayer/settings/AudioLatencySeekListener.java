/*
 * Seek bar handler of the audio settings panel: every progress change, whether made by the user or
 * set in code, updates the panel's latency and its label.
 */
package com.lantalia.mediaplayer.settings;

import android.widget.SeekBar;

final class AudioLatencySeekListener implements SeekBar.OnSeekBarChangeListener {
  final AudioSettingsPanel panel;

  AudioLatencySeekListener(AudioSettingsPanel settingsPanel) {
    panel = settingsPanel;
  }

  /**
   * Passes progress to the panel unchanged, with no offset, then refreshes the label text.
   */
  @Override
  public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    panel.setLatencyProgress(progress);
    panel.latencyLabel.setText(panel.formatLatency());
  }

  @Override
  public final void onStartTrackingTouch(SeekBar seekbar) {}

  @Override
  public final void onStopTrackingTouch(SeekBar seekbar) {}
}
