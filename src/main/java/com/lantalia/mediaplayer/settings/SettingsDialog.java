/*
 * A dialog that hosts one settings panel chosen by category. Each show builds a fresh panel,
 * passes it the dialog's listener, installs a DismissListener so that closing reports
 * onPanelClosed, and sets the panel's newly inflated view as content before displaying.
 * setListener must be called before show for the panel to receive the listener. A later call only
 * reaches the dismiss callback.
 */
package com.lantalia.mediaplayer.settings;

import android.app.Dialog;
import android.content.Context;

import com.lantalia.mediaplayer.R;

public final class SettingsDialog extends Dialog {
    private SettingsCategory category;
    /**
     * Package-visible so that DismissListener can read it when the dialog closes.
     */
    SettingsListener listener;

    public SettingsDialog(Context context, SettingsCategory category){
        super(context);
        this.category = category;
    }

    public final void setListener(SettingsListener listener) {
        this.listener = listener;
    }

    @Override
    public final void show() {
        SettingsPanel panel = null;
        String title = "";

        final Context context = getContext();

        switch(this.category) {
        case DISPLAY:
            panel = new DisplaySettings(context);
            title = context.getString(R.string.str_displaysettings);
            break;
        case SUBTITLE:
            panel = new SubtitleSettingsPanel(context);
            title = context.getString(R.string.str_subtitles);
            break;
        case SUBTITLE_TEXT:
            panel = new SubtitleTextSettingsPanel(context);
            title = context.getString(R.string.str_subtitle_text_style);
            break;
        case GESTURE:
            panel = new GestureSettings(context);
            title = context.getString(R.string.str_gesturesettings);
            break;
        case AUDIO:
            panel = new AudioSettingsPanel(context);
            title = context.getString(R.string.str_audiopreferences);
            break;
        case SEEK:
            panel = new SeekIntervalSettings(context);
            title = context.getString(R.string.str_seektime);
            break;
        }
        this.setTitle(title);
        // The panel gets the listener value from this moment, which may be null.
        panel.setListener(this.listener);
        this.setOnDismissListener(new DismissListener(this));
        // Passing null makes the panel inflate its own layout.
        this.setContentView(panel.createView(null));

        super.show();
    }
}
