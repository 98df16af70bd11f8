/*
 * Handles the embedded-subtitle checkbox of a SubtitleSettingsPanel. It stores the new state in
 * the panel, commits it under embeddedSubtitle in DICE_SETTINGS and notifies the panel's listener.
 */
package com.lantalia.mediaplayer.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

final class EmbeddedSubtitleListener implements CompoundButton.OnCheckedChangeListener {
    final SubtitleSettingsPanel panel;

    EmbeddedSubtitleListener(SubtitleSettingsPanel panel) {
        this.panel = panel;
    }

    public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        SharedPreferences.Editor editor = null;
        try {
            editor = this.panel.context.getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE).edit();
            // Updating the panel field first lets the listener call below report the panel's own
            // value.
            panel.embeddedEnabled = isChecked;
            editor.putBoolean("embeddedSubtitle", panel.embeddedEnabled);
            // The write is committed before the listener is notified.
            editor.commit();
            if(panel.listener != null)
                panel.listener.onEmbeddedSubtitleChanged(panel.embeddedEnabled);
        } catch(Exception ex) {

        }
    }
}
