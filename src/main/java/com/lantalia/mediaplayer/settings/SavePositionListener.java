/*
 * Stores the chosen save-position spinner index, unchanged, in the panel and under
 * subtitle_save_position, then notifies the listener. The value is a raw index into the
 * position_types array, and createView selects it back directly. Reordering that array therefore
 * changes what already-saved values mean.
 */
package com.lantalia.mediaplayer.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

final class SavePositionListener implements AdapterView.OnItemSelectedListener {
    final SubtitleSettingsPanel panel;

    SavePositionListener(SubtitleSettingsPanel panel) {
        this.panel = panel;
    }

    /* (non-Javadoc)
     * @see android.widget.AdapterView.OnItemSelectedListener#onItemSelected(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            SharedPreferences.Editor editor = this.panel.context.getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE).edit();
            // The index is also kept in the panel, so a view built again from this panel shows it.
            this.panel.savePosition = position;
            editor.putInt("subtitle_save_position", this.panel.savePosition);
            editor.commit();
            if(this.panel.listener != null)
                this.panel.listener.onSavePositionChanged(this.panel.savePosition);
        } catch(Exception e) {

        }

    }

    /* (non-Javadoc)
     * @see android.widget.AdapterView.OnItemSelectedListener#onNothingSelected(android.widget.AdapterView)
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Do nothing

    }
}
