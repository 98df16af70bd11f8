package com.lantalia.mediaplayer.settings;

import com.lantalia.mediaplayer.FileBrowserCallback;

/**
 * Stores the font file chosen in the browser. A cancel puts the spinner back on the current font.
 */
final class FontFileCallback implements FileBrowserCallback {
    final SubtitleTextViewBinder panel;

    FontFileCallback(SubtitleTextViewBinder panel) {
        this.panel = panel;
    }

    @Override
    public final void onCancel() {
        panel.fontSpinner.setSelection(panel.indexOfFont());
    }

    @Override
    public final void onFileSelected(String path) {
        panel.setFont(path);
    }
}
