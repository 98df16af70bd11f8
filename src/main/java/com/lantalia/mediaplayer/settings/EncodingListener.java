/*
 * Persists the subtitle encoding picked in the panel's encoding spinner. The spinner position
 * indexes the array from DeviceUtils.getSubtitleEncodings, which is the same array
 * SubtitleSettingsPanel uses to fill the spinner, so the positions line up. The panel keeps the
 * displayed text. The value stored and reported becomes the literal Default whenever
 * DeviceUtils.isDefaultEntry matches that text.
 */
package com.lantalia.mediaplayer.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.lantalia.mediaplayer.DeviceUtils;

final class EncodingListener implements AdapterView.OnItemSelectedListener {
    final SubtitleSettingsPanel panel;

    EncodingListener(SubtitleSettingsPanel panel) {
        this.panel = panel;
    }

    /* (non-Javadoc)
     * @see android.widget.AdapterView.OnItemSelectedListener#onItemSelected(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    	try {
    		SharedPreferences.Editor editor = this.panel.context.getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE).edit();
            String[] texts = DeviceUtils.getSubtitleEncodings(this.panel.context);
            String encoding;
            // A position outside the array throws inside the try, so nothing is stored or
            // reported.
            this.panel.encoding = texts[position];
            // Storing Default round-trips through the SubtitleSettingsPanel constructor, which
            // maps a saved Default back to the subt_default string.
            if(DeviceUtils.isDefaultEntry(this.panel.context, this.panel.encoding)){
                encoding = "Default";
            } else {
                encoding = this.panel.encoding;
            }
            editor.putString("subtitle_encodings", encoding);
            editor.commit();
            if(this.panel.listener != null)
                this.panel.listener.onEncodingChanged(encoding);
    	} catch(Exception ex) {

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
