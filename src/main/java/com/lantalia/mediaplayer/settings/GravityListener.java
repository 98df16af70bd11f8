/*
 * Translates the gravity spinner position into an android.view.Gravity constant. It stores the
 * constant in the panel and under subtitle_gravity in DICE_SETTINGS, then reports it to the
 * listener. The position order here is 0 center, 1 left, 2 right. That order is the inverse of the
 * switch in SubtitleSettingsPanel.createView, so the two must change together.
 */
package com.lantalia.mediaplayer.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

final class GravityListener implements AdapterView.OnItemSelectedListener {
    final SubtitleSettingsPanel panel;

    GravityListener(SubtitleSettingsPanel panel) {
        this.panel = panel;
    }



    /* (non-Javadoc)
     * @see android.widget.AdapterView.OnItemSelectedListener#onItemSelected(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Any position other than 0, 1 or 2 stores NO_GRAVITY, which createView later shows as
        // selection 0.
        int gravity = Gravity.NO_GRAVITY;
        switch(position) {
        case 0:
            gravity = Gravity.CENTER;
            break;
        case 1:
            gravity = Gravity.LEFT;
            break;
        case 2:
            gravity = Gravity.RIGHT;
            break;
        }

        try {
            SharedPreferences.Editor editor = this.panel.context.getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE).edit();
            // The panel field is updated together with the stored value so the two stay the same.
            this.panel.gravity = gravity;
            editor.putInt("subtitle_gravity", this.panel.gravity);
            editor.commit();
            if(this.panel.listener != null)
                this.panel.listener.onSubtitleGravityChanged(this.panel.gravity);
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
