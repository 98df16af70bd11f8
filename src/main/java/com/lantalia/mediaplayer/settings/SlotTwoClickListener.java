/*
 * Makes the last subtitle slot the selected one and highlights it green, so the next order move
 * acts on that slot.
 */
package com.lantalia.mediaplayer.settings;

import android.view.View;

final class SlotTwoClickListener implements View.OnClickListener {
    final SubtitleSettingsPanel panel;

    SlotTwoClickListener(SubtitleSettingsPanel panel) {
        this.panel = panel;
    }

    public final void onClick(final View view) {
        this.panel.selectedSlot = 2;
        this.panel.highlightSlot(2);
    }
}
