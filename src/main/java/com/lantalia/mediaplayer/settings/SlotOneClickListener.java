/*
 * Makes the middle subtitle slot the selected one and highlights it green, so the next order move
 * acts on that slot.
 */
package com.lantalia.mediaplayer.settings;

import android.view.View;

final class SlotOneClickListener implements View.OnClickListener {
    final SubtitleSettingsPanel panel;

    SlotOneClickListener(SubtitleSettingsPanel panel) {
        this.panel = panel;
    }

    public final void onClick(final View view) {
        this.panel.selectedSlot = 1;
        this.panel.highlightSlot(1);
    }
}
