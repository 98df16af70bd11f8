/*
 * Checkbox handler that passes the bold state straight to the panel, which stores it in the
 * preferences and tells the listener.
 */
package com.lantalia.mediaplayer.settings;

import android.widget.CompoundButton;

final class BoldCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SubtitleTextSettingsPanel panel;

    BoldCheckListener(SubtitleTextSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        panel.setBold(isChecked);
    }
}
