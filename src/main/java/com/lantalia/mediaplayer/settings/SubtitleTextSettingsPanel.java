/*
 * Builds and drives the subtitle style controls. The constructor loads the stored values,
 * createView() binds them to the widgets and then attaches the listeners, and each listener calls
 * a setter here that updates the field, writes one preference key and notifies the
 * SettingsListener if one is set. The font field holds either a built-in name or a font file path,
 * and indexOfFont() maps either to a spinner position.
 */
package com.lantalia.mediaplayer.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.lantalia.mediaplayer.FileBrowserDialog;
import com.lantalia.mediaplayer.FileExtensionType;
import com.lantalia.mediaplayer.R;

/**
 * Subtitle text style panel: font, size, colour, bold and shadow, all read from "DICE_SETTINGS".
 * Each change is committed first and then reported to the listener.
 */
public final class SubtitleTextSettingsPanel implements SettingsPanel {
    /**
     * The built-in font names that PlayerActivity.applySubtitleTypeface understands. The last
     * spinner entry stands for a font file, chosen with the file browser.
     */
    static final String[] FONT_NAMES = { "Default", "Sans", "Serif", "Monospace" };

    /**
     * The text size bar covers sizes 10..60.
     */
    static final int MIN_TEXT_SIZE = 10;

    /**
     * Kept as a field so FontFileCallback can reset the selection after a cancelled file pick.
     */
    Spinner fontSpinner;
    TextView sizeLabel;

    /**
     * Null until setListener(); while it is null each setter still stores its value and only skips
     * the notification.
     */
    SettingsListener listener = null;

    /**
     * Also read by TextColorSelectListener to look up the colour table.
     */
    Context context;

    String font = "Default";
    int textSize = 20;
    int textColor = 0xFFFFFFFF;
    boolean bold = false;
    boolean shadow = false;

    public SubtitleTextSettingsPanel(Context context) {
        this.context = context;
        // The fields' initial values serve as the defaults for missing keys.
        SharedPreferences settings = context.getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE);
        // The same keys and defaults as PlayerSession reads them.
        this.font = settings.getString("subtitle_font", this.font);
        this.textSize = settings.getInt("subtitle_fontsize", this.textSize);
        this.textColor = settings.getInt("subtitle_colors", this.textColor);
        this.bold = settings.getBoolean("subtitle_bold", this.bold);
        this.shadow = settings.getBoolean("subtitle_shadow", this.shadow);
    }

    /**
     * Returns the spinner position of the current font: a built-in name, or the last entry for a
     * font file.
     */
    final int indexOfFont() {
        for (int i = 0; i < FONT_NAMES.length; ++i) {
            if (FONT_NAMES[i].equals(this.font)) {
                return i;
            }
        }
        // Matching is exact and case-sensitive, so any other value, e.g. "sans" or
        // /sdcard/fonts/a.ttf, gives 4, one past the last built-in name.
        return FONT_NAMES.length;
    }

    /**
     * A fresh editor on each call; each setter commits its single key synchronously.
     */
    private SharedPreferences.Editor edit() {
        return context.getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE).edit();
    }

    final void setFont(String font) {
        this.font = font;
        edit().putString("subtitle_font", font).commit();
        if (listener != null) {
            listener.onSubtitleFontChanged(font);
        }
    }

    final void setTextSize(int size) {
        this.textSize = size;
        edit().putInt("subtitle_fontsize", size).commit();
        // sizeLabel is assigned only in createView(), so this setter needs the view to be built
        // first.
        sizeLabel.setText(Integer.toString(size));
        if (listener != null) {
            listener.onSubtitleSizeChanged(size);
        }
    }

    final void setTextColor(int color) {
        this.textColor = color;
        edit().putInt("subtitle_colors", color).commit();
        if (listener != null) {
            listener.onSubtitleColorChanged(color);
        }
    }

    final void setBold(boolean bold) {
        this.bold = bold;
        edit().putBoolean("subtitle_bold", bold).commit();
        if (listener != null) {
            listener.onSubtitleBoldChanged(bold);
        }
    }

    final void setShadow(boolean shadow) {
        this.shadow = shadow;
        edit().putBoolean("subtitle_shadow", shadow).commit();
        if (listener != null) {
            listener.onSubtitleShadowChanged(shadow);
        }
    }

    /**
     * Opens the file browser on font files; FontFileCallback stores the chosen path.
     */
    final void showFontBrowser() {
        // Starts in the stored root_folder, or /sdcard when none is set.
        String dir = context.getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE).getString("root_folder", "/sdcard");
        // The dialog title reuses the same string as the spinner's file entry.
        FileBrowserDialog.show(context, dir, context.getString(R.string.subtitle_font_file), FileExtensionType.FileExtensionType_Font, new FontFileCallback(this));
    }

    @Override
    public final View createView(View panelView) {
        // A passed-in view is reused as it is; only a null one leads to inflating the panel
        // layout.
        if (panelView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            panelView = inflater.inflate(R.layout.custom_subtitle_text_dialog, null);
        }

        // If inflation yields null, no widget is bound and null is returned, so fontSpinner and
        // sizeLabel stay unset.
        if (panelView != null) {
            fontSpinner = (Spinner) panelView.findViewById(R.id.subtitle_font_spinner);
            SeekBar sizeSeekBar = (SeekBar) panelView.findViewById(R.id.subtitle_size_seekbar);
            sizeLabel = (TextView) panelView.findViewById(R.id.subtitle_size_label);
            Spinner colorSpinner = (Spinner) panelView.findViewById(R.id.subtitle_color_spinner);
            CheckBox boldBox = (CheckBox) panelView.findViewById(R.id.subtitle_bold);
            CheckBox shadowBox = (CheckBox) panelView.findViewById(R.id.subtitle_shadow);

            // A font file shows its path as the last entry.
            String[] fontChoices = new String[FONT_NAMES.length + 1];
            System.arraycopy(FONT_NAMES, 0, fontChoices, 0, FONT_NAMES.length);
            // While a built-in font is set, the last entry shows the generic font file label
            // instead.
            fontChoices[FONT_NAMES.length] = indexOfFont() < FONT_NAMES.length ? context.getString(R.string.subtitle_font_file) : this.font;
            ArrayAdapter<String> fontAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, fontChoices);
            fontAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            fontSpinner.setAdapter(fontAdapter);
            // Set before the listener is attached; FontSelectListener still skips the layout-time
            // report by comparing with indexOfFont().
            fontSpinner.setSelection(indexOfFont());
            fontSpinner.setOnItemSelectedListener(new FontSelectListener(this));

            // Set before the listeners are attached, so restoring the state writes nothing.
            sizeSeekBar.setMax(50);
            // Progress is size minus 10, e.g. size 20 sits at 20 - 10 = 10, and the maximum of 50
            // gives size 60.
            sizeSeekBar.setProgress(this.textSize - MIN_TEXT_SIZE);
            sizeLabel.setText(Integer.toString(this.textSize));
            sizeSeekBar.setOnSeekBarChangeListener(new TextSizeSeekListener(this));

            String[] colorNames = context.getResources().getStringArray(R.array.subtitle_color_names);
            ArrayAdapter<String> colorAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, colorNames);
            colorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            colorSpinner.setAdapter(colorAdapter);
            int[] colorValues = context.getResources().getIntArray(R.array.subtitle_color_values);
            // Names and values are matched by index; the loop does not stop at a match, so if a
            // value occurs twice the last match wins.
            for (int i = 0; i < colorValues.length; ++i) {
                if (colorValues[i] == this.textColor) {
                    colorSpinner.setSelection(i);
                }
            }
            colorSpinner.setOnItemSelectedListener(new TextColorSelectListener(this));

            boldBox.setChecked(this.bold);
            boldBox.setOnCheckedChangeListener(new BoldCheckListener(this));
            shadowBox.setChecked(this.shadow);
            shadowBox.setOnCheckedChangeListener(new ShadowCheckListener(this));
        }

        // Returns the view that was passed in, or the newly inflated one.
        return panelView;
    }

    @Override
    public final void setListener(SettingsListener listener) {
        this.listener = listener;
    }
}
