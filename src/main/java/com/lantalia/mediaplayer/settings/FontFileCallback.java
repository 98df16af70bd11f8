/*
 * Callback of the font file browser opened by the subtitle panel.
 */
package com.lantalia.mediaplayer.settings;

import com.lantalia.mediaplayer.FileBrowserCallback;

/**
 * Stores the font file chosen in the browser. A cancel puts the spinner back on the current font.
 */
final class FontFileCallback implements FileBrowserCallback {
    final SubtitleTextSettingsPanel panel;

    FontFileCallback(SubtitleTextSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onCancel() {
        // Without this the spinner would stay on the file entry even though the stored font is
        // unchanged.
        panel.fontSpinner.setSelection(panel.indexOfFont());
    }

    @Override
    public final void onFileSelected(String path) {
        // setFont() stores the full path, which indexOfFont() later maps to the last spinner
        // entry.
        panel.setFont(path);
    }
}
