/*
 * Moves the selected subtitle-language slot one place to the left in the panel's three-digit
 * subtitleOrder. It then saves the order under subtitle_order and refreshes the panel. direction
 * is fixed at 0, so only slots 1 and 2 can move. For example, with order 12 and slot 2 selected,
 * the second and third digits swap to give 21, and slot 1 becomes selected. When slot 0 is
 * selected the order stays the same.
 */
package com.lantalia.mediaplayer.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

final class OrderPrevClickListener implements View.OnClickListener {
    final SubtitleSettingsPanel panel;

    OrderPrevClickListener(SubtitleSettingsPanel panel) {
        this.panel = panel;
    }



    public final void onClick(final View view) {
        final int direction = 0;
        final int firstSlot = panel.subtitleOrder / 100;
        final int secondSlot = (panel.subtitleOrder % 100) / 10;
        final int thirdSlot = panel.subtitleOrder % 10;

        // Swap the selected slot with its neighbour and move the selection along
        switch(panel.selectedSlot) {
        case 0:
            if(direction == 1) {
                panel.subtitleOrder = 100 * secondSlot + 10 * firstSlot + thirdSlot;
                panel.selectedSlot = 1;
            }
            break;
        case 1:
            if(direction == 0) {
                // Swaps the first two digits. For example, 12 (digits 0, 1, 2) becomes 102 and the
                // selection moves to slot 0.
                panel.subtitleOrder = 100 * secondSlot + 10 * firstSlot + thirdSlot;
                panel.selectedSlot = 0;
            } else {
                panel.subtitleOrder = 100 * firstSlot + 10 * thirdSlot + secondSlot;
                panel.selectedSlot = 2;
            }
            break;
        case 2:
            if(direction == 0) {
                panel.subtitleOrder = 100 * firstSlot + 10 * thirdSlot + secondSlot;
                panel.selectedSlot = 1;
            }
            break;
        }

        // Saves and reports the order even when slot 0 was selected and nothing changed.
        try {
            SharedPreferences.Editor editor = this.panel.context.getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE).edit();
            editor.putInt("subtitle_order", panel.subtitleOrder);
            editor.commit();
            if(panel.listener != null)
                panel.listener.onSubtitleOrderChanged(panel.subtitleOrder);
        } catch(Exception ex) {

        }



        // Rewrites the slot labels from the new order and moves the green highlight to the new
        // selection.
        panel.refreshVisibility();

    }
}
