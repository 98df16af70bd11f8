/*
 * Colour spinner handler of the subtitle panel that looks up subtitle_color_values afresh on every
 * selection and passes the value at the same index to setTextColor().
 */
package com.lantalia.mediaplayer.settings;

import android.view.View;
import android.widget.AdapterView;

import com.lantalia.mediaplayer.R;

/**
 * Stores the colour of subtitle_color_values at the selected position of subtitle_color_names.
 */
final class TextColorSelectListener implements AdapterView.OnItemSelectedListener {
    final SubtitleTextSettingsPanel panel;

    TextColorSelectListener(SubtitleTextSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Needs the names and values arrays in equal length and order; e.g. position 2 stores the
        // third value, and each call writes even when the colour is unchanged.
        panel.setTextColor(panel.context.getResources().getIntArray(R.array.subtitle_color_values)[position]);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
