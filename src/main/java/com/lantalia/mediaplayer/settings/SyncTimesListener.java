/*
 * Stores the sync time picked in the panel's sync spinner. The spinner shows synctime_entries, but
 * this handler reads synctimes at the same position, so the two arrays must keep the same length
 * and order. The chosen value is saved under subtitle_synctimes, kept in the panel and passed to
 * the listener.
 */
package com.lantalia.mediaplayer.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.lantalia.mediaplayer.R;

final class SyncTimesListener implements AdapterView.OnItemSelectedListener {
    final SubtitleSettingsPanel panel;

    SyncTimesListener(SubtitleSettingsPanel panel) {
        this.panel = panel;
    }

    /* (non-Javadoc)
     * @see android.widget.AdapterView.OnItemSelectedListener#onItemSelected(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            SharedPreferences.Editor editor = this.panel.context.getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE).edit();
            final String[] syncTime = this.panel.context.getResources().getStringArray(R.array.synctimes);
            // Saves the value string, not the displayed text, so indexOfSyncTime can find it again
            // when the panel is rebuilt.
            this.panel.syncTimes = syncTime[position];
            editor.putString("subtitle_synctimes", this.panel.syncTimes);
            editor.commit();
            if(this.panel.listener != null)
                this.panel.listener.onSyncTimesChanged(this.panel.syncTimes);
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
