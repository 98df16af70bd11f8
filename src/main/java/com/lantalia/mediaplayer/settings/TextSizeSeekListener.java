/*
 * Seek bar handler of the subtitle panel; every progress change, whether made by the user or set
 * in code, becomes a stored and reported size.
 */
package com.lantalia.mediaplayer.settings;

import android.widget.SeekBar;

/**
 * Turns bar progress 0..50 into a text size of 10..60, then stores and reports it.
 */
final class TextSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final SubtitleTextSettingsPanel panel;

    TextSizeSeekListener(SubtitleTextSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Adding MIN_TEXT_SIZE undoes the offset applied in createView(), e.g. progress 25 gives
        // size 35.
        panel.setTextSize(progress + SubtitleTextSettingsPanel.MIN_TEXT_SIZE);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
