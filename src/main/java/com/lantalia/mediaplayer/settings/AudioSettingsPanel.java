/*
 * Builds the audio settings view and keeps the audio values it edits. The constructor reads the
 * music stream's volume range and the saved boost, latency and mono values from the DICE_SETTINGS
 * preferences. createView then sets a boost spinner, a latency checkbox and a latency seek bar
 * from those values and attaches listener objects that are given this panel. setUseAudioLatency
 * and setLatencyProgress each commit one value to the same preferences and then notify the
 * optional SettingsListener. The constructor must run before createView, because createView reads
 * the loaded fields to set each widget's starting state.
 */
package com.lantalia.mediaplayer.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.lantalia.mediaplayer.R;

public final class AudioSettingsPanel implements SettingsPanel {
    private Spinner volumeSpinner;
    private CheckBox latencyCheckBox;
    SeekBar latencySeekBar;
    TextView latencyLabel;

    /**
     * Stays null until setListener is called, so every notification below checks it first.
     */
    SettingsListener listener = null;

    Context context;

    private AudioManager audioManager;
    /**
     * The constructor replaces this default with the device's maximum for the music stream.
     */
    private int maxVolume = 15;
    private int currentVolume = 0;

    /**
     * A boost level that starts at 1. createView treats zero or a negative value as 1 and selects
     * spinner index volumeBoost - 1.
     */
    int volumeBoost = 1;
    boolean useAudioLatency = false;
    /**
     * Held in milliseconds, as formatLatency's division by 1000 and the -1000..1000 seek mapping
     * show.
     */
    float audioLatency = 0;

    private boolean forceMono = false;

    public AudioSettingsPanel(Context context) {
        this.context = context;
        SharedPreferences settings = context.getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE);

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // The boost is saved as a string, so it is parsed here. A saved value that is not numeric
        // makes parseInt throw out of the constructor.
        this.volumeBoost = Integer.parseInt(settings.getString("volume_boost", "1"));

        this.audioLatency = settings.getFloat("audio_latency", 0.0f);
        this.useAudioLatency = settings.getBoolean("use_audio_latency", useAudioLatency);
        this.forceMono = settings.getBoolean("force_mono", forceMono);
    }

    final String formatLatency() {
        // Converts milliseconds to seconds with one decimal: 300 gives "0.3 sec" and -1000 gives
        // "-1.0 sec". No locale is passed, so the decimal separator follows the default locale.
        return String.format("%1.1f sec", audioLatency / 1000);
    }

    final void setUseAudioLatency(boolean enabled) {
        useAudioLatency = enabled;
        SharedPreferences.Editor editor = context.getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE).edit();
        editor.putBoolean("use_audio_latency", enabled);
        // commit writes synchronously before the listener is told, so a listener that reads
        // DICE_SETTINGS sees the new value.
        editor.commit();

        if(listener != null) {
            listener.onUseAudioLatencyChanged(enabled);
        }
    }

    // Seek bar progress 0..20 maps to -1000..1000 ms in 100 ms steps
    final void setLatencyProgress(int progress) {
        // Worked example: progress 13 gives 100 * 13 - 1000 = 300 ms, and progress 0 gives -1000
        // ms.
        audioLatency = 100.0f * progress - 1000.0f;
        SharedPreferences.Editor editor = context.getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE).edit();
        editor.putFloat("audio_latency", audioLatency);
        editor.commit();

        if(listener != null) {
            listener.onAudioLatencyChanged(audioLatency);
        }
    }

    @Override
    public final View createView(View panelView) {
        // A view passed in is reused, and only a null argument causes the audio_settings layout to
        // be inflated.
        if (panelView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            panelView = inflater.inflate(R.layout.audio_settings, null);
        }

        if (panelView != null) {
            volumeSpinner = (Spinner) panelView.findViewById(R.id.volume_spinner);
            latencySeekBar = (SeekBar) panelView.findViewById(R.id.latency_seekbar);
            latencyLabel = (TextView) panelView.findViewById(R.id.latency_label);
            latencyCheckBox = (CheckBox) panelView.findViewById(R.id.use_latency);

            String[] volumeChoices = context.getResources().getStringArray(R.array.volume_boosts);
            ArrayAdapter<String> volumeAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, volumeChoices);
            volumeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            volumeSpinner.setAdapter(volumeAdapter);
            // Keeps the selection index at 0 or above, because a stored 0 or a negative value
            // would otherwise select index -1.
            if(volumeBoost <= 0)
                volumeBoost = 1;
            // For example, a stored boost of 3 selects spinner item 2.
            volumeSpinner.setSelection(volumeBoost - 1);
            volumeSpinner.setOnItemSelectedListener(new VolumeBoostListener(this));

            latencyCheckBox.setChecked(useAudioLatency);
            latencyCheckBox.setOnCheckedChangeListener(new AudioLatencyToggleListener(this));

            // The seek bar can only be moved while latency is turned on.
            latencySeekBar.setEnabled(useAudioLatency);
            // The maximum of 20 must match the progress-to-milliseconds mapping in
            // setLatencyProgress.
            latencySeekBar.setMax(20);
            latencyLabel.setText(formatLatency());

            // Inverse of the progress-to-latency mapping
            latencySeekBar.setProgress((int) ((audioLatency + 1000) / 100));
            // The listener is attached after the initial setProgress, so restoring the saved
            // position does not reach it.
            latencySeekBar.setOnSeekBarChangeListener(new AudioLatencySeekListener(this));
        }

        return panelView;
    }

    @Override
    public final void setListener(SettingsListener listener) {
        this.listener = listener;
    }

}
