/*
 * Makes the first subtitle slot the selected one and highlights it green, so the next order move
 * acts on that slot.
 */
package com.lantalia.mediaplayer.settings;

import android.view.View;

final class SlotZeroClickListener implements View.OnClickListener {
    final SubtitleSettingsPanel panel;

    SlotZeroClickListener(SubtitleSettingsPanel panel) {
        this.panel = panel;
    }

    public final void onClick(final View view) {
        this.panel.selectedSlot = 0;
        this.panel.highlightSlot(0);
    }
}
