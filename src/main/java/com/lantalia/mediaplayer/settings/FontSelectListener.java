/*
 * Font spinner handler of the subtitle panel that compares each selection with the stored font
 * through indexOfFont().
 */
package com.lantalia.mediaplayer.settings;

import android.view.View;
import android.widget.AdapterView;

/**
 * Stores a built-in font by its name. The last entry opens the file browser, unless a font file is
 * already the current font.
 */
final class FontSelectListener implements AdapterView.OnItemSelectedListener {
    final SubtitleTextSettingsPanel panel;

    FontSelectListener(SubtitleTextSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The spinner also reports its first selection when it is laid out, so only a change is
        // stored.
        if (position == panel.indexOfFont()) {
            return;
        }
        // Positions 0 to 3 are built-in names, e.g. picking Serif at 2 while Sans is stored writes
        // Serif; position 4, the file entry, opens the browser, and FontFileCallback later stores
        // the file or reverts.
        if (position < SubtitleTextSettingsPanel.FONT_NAMES.length) {
            panel.setFont(SubtitleTextSettingsPanel.FONT_NAMES[position]);
        } else {
            panel.showFontBrowser();
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
