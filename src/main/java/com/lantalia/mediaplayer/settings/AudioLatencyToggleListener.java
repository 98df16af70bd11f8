/*
 * Checkbox handler for the audio settings panel; the setter runs first, so the panel's own state
 * decides whether the latency seek bar can be dragged.
 */
package com.lantalia.mediaplayer.settings;

import android.widget.CompoundButton;

/**
 * Keeps the panel's latency flag and the latency bar's enabled state in step with the checkbox.
 */
final class AudioLatencyToggleListener implements CompoundButton.OnCheckedChangeListener {
  final AudioSettingsPanel panel;

  AudioLatencyToggleListener(AudioSettingsPanel settingsPanel) {
    panel = settingsPanel;
  }

  @Override
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // The bar is enabled from the panel field after it is set, not from isChecked directly.
    panel.setUseAudioLatency(isChecked);
    panel.latencySeekBar.setEnabled(panel.useAudioLatency);
  }
}
