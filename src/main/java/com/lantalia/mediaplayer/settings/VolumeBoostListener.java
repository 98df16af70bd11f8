/*
 * Persists the boost level chosen in the audio panel's spinner. It converts the spinner position
 * to a 1-based level, stores the level in the panel and under volume_boost as a string, then
 * reports it. The level is saved as a string because the AudioSettingsPanel constructor reads it
 * with getString and parseInt.
 */
package com.lantalia.mediaplayer.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

final class VolumeBoostListener implements AdapterView.OnItemSelectedListener {
    final AudioSettingsPanel panel;

    VolumeBoostListener(AudioSettingsPanel panel) {
        this.panel = panel;
    }

    public final void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
        // Spinner positions are zero-based, boost levels start at 1
        int boostLevel = position + 1;

        // For example, spinner position 2 stores level 3, and createView later selects position 3
        // - 1 = 2 again.
        panel.volumeBoost = boostLevel;
        SharedPreferences.Editor editor = this.panel.context.getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE).edit();
        editor.putString("volume_boost", Integer.toString(boostLevel));
        editor.commit();

        if(this.panel.listener != null) {
            this.panel.listener.onVolumeBoostChanged(boostLevel);
        }
    }

    /**
     * Keeps the last boost when the spinner reports no selection.
     */
    public final void onNothingSelected(final AdapterView<?> parent) {

    }
}
