/*
 * Handles the main subtitle checkbox. It stores the state in the panel and under subtitle in
 * DICE_SETTINGS, notifies the listener, then calls refreshVisibility to show or hide the other
 * subtitle widgets to match.
 */
package com.lantalia.mediaplayer.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

final class SubtitleToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SubtitleSettingsPanel panel;

    SubtitleToggleListener(SubtitleSettingsPanel panel) {
        this.panel = panel;
     }

    public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        SharedPreferences.Editor editor = null;
        try {
             editor = this.panel.context.getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE).edit();
             // The field must change before refreshVisibility runs, because that method reads
             // subtitleEnabled to choose what to show.
             panel.subtitleEnabled = isChecked;
             editor.putBoolean("subtitle", panel.subtitleEnabled);
             editor.commit();
             if(panel.listener != null)
                 panel.listener.onSubtitleEnabledChanged(panel.subtitleEnabled);
         } catch(Exception ex) {

         }

        // Sits outside the try, so the layout follows the checkbox even if saving throws.
        panel.refreshVisibility();
    }
}
