/*
 * The callbacks through which settings panels report each changed setting to the host, one method
 * per setting. onPanelClosed is called when the dialog is dismissed. The panels shown here call
 * these methods only after the new value is committed to DICE_SETTINGS.
 */
package com.lantalia.mediaplayer.settings;

public interface SettingsListener {
    void onBrightnessChanged(int brightnessVal);
    void onDisplayModeChanged(int displayMode);
    void onVolumeBoostChanged(int volumeBoost);
    void onBrightnessModeChanged(boolean autoBrightness);
    /**
     * The order uses three decimal digits, one language index per slot, for example 12 or 102.
     */
    void onSubtitleOrderChanged(int order);
    void onSavePositionChanged(int position);
    /**
     * Receives an android.view.Gravity constant, not a spinner position.
     */
    void onSubtitleGravityChanged(int gravity);
    void onSeekRangeChanged(String seekRange);
    void onRotationChanged(String rotation);
    void onSubtitleFontChanged(String font);
    void onSubtitleSizeChanged(int size);
    void onSubtitleBoldChanged(boolean isBold);
    void onSubtitleShadowChanged(boolean isShadow);
    void onGestureEnabledChanged(boolean gestureEnabled);
    void onGestureLeftChanged(int leftOption);
    void onGestureRightChanged(int rightOption);
    void onGestureRowChanged(int row);
    void onUseAudioLatencyChanged(boolean enableAudioLatency);
    /**
     * Receives the latency in milliseconds, in the range -1000 to 1000.
     */
    void onAudioLatencyChanged(float latency);
    void onSubtitleColorChanged(int color);
    void onSeekIntervalChanged(final int interval);
    void onSubtitleEnabledChanged(final boolean subtitleEnabled);
    void onEmbeddedSubtitleChanged(final boolean embeddedSubtitleEnabled);
    void onSyncTimesChanged(String syncTimes);
    void onEncodingChanged(String encoding);
    void onPanelClosed();
}
