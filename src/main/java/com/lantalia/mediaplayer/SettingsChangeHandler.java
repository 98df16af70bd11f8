/*
 * Each callback writes the new value into the PlayerSession first and then pushes it to the live
 * view, and only when that view already exists. Before the views exist, a change is kept in the
 * session alone. Subtitle source options restart the subtitles through reloadSubtitles instead of
 * patching the views. Gesture and seek options only update the session. A string value that does
 * not parse is dropped, and the old value stays.
 */
package com.lantalia.mediaplayer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lantalia.mediaplayer.settings.SettingsListener;

/**
 * Applies each change a settings panel reports to the running player. The panels have already
 * committed the value to "DICE_SETTINGS", so the player state is updated to match and the change
 * is applied to the views at once.
 */
final class SettingsChangeHandler implements SettingsListener {
    final PlayerActivity activity;

    SettingsChangeHandler(PlayerActivity activity) {
        this.activity = activity;
    }

    // display

    @Override
    public void onBrightnessChanged(int brightnessVal) {
        this.activity.player.setBrightness(brightnessVal);
        this.activity.adjustBrightness(brightnessVal);
    }

    /**
     * Automatic brightness hands the window back to the system level; turning it off is followed
     * by onBrightnessChanged with the stored level.
     */
    @Override
    public void onBrightnessModeChanged(boolean autoBrightness) {
        if (autoBrightness) {
            WindowManager.LayoutParams lp = this.activity.getWindow().getAttributes();
            // BRIGHTNESS_OVERRIDE_NONE makes the window follow the system level again, dropping
            // any level adjustBrightness set; it takes effect only once the attributes are set
            // back on the window.
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
            this.activity.getWindow().setAttributes(lp);
        }
    }

    @Override
    public void onRotationChanged(String rotation) {
        this.activity.player.setOrientation(rotation);
        this.activity.setOrientationFromName(rotation);
    }

    @Override
    public void onDisplayModeChanged(int displayMode) {
        // The session is updated even with no video view, so the mode is kept for a later view.
        this.activity.player.setAspectMode(displayMode);
        if (this.activity.videoView != null) {
            this.activity.videoView.setAspectMode(displayMode);
        }
    }

    // audio

    @Override
    public void onVolumeBoostChanged(int volumeBoost) {
        this.activity.player.setVolumeBoost(volumeBoost);
        if (this.activity.videoView != null) {
            this.activity.videoView.setVolumeBoost(volumeBoost);
        }
    }

    @Override
    public void onUseAudioLatencyChanged(boolean enableAudioLatency) {
        // The stored latency survives unchecking, because the view gets 0 instead, e.g. a stored
        // 0.2 with the box off sends 0.0 and checking it again sends 0.2.
        float latency = this.activity.getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE).getFloat("audio_latency", 0.0F);
        if (this.activity.videoView != null) {
            this.activity.videoView.setAudioLatency(enableAudioLatency ? latency : 0.0F);
        }
    }

    /**
     * The latency reaches the video only while its checkbox is on.
     */
    @Override
    public void onAudioLatencyChanged(float latency) {
        // The checkbox is read from the preferences, not from the session.
        if (this.activity.getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE).getBoolean("use_audio_latency", false)
                && this.activity.videoView != null) {
            this.activity.videoView.setAudioLatency(latency);
        }
    }

    // subtitles: the subtitle thread reads these options when it starts, so it is restarted

    @Override
    public void onSubtitleEnabledChanged(boolean subtitleEnabled) {
        this.activity.player.setSubtitleVisible(subtitleEnabled);
        PlayerActivity.reloadSubtitles(this.activity);
    }

    @Override
    public void onEmbeddedSubtitleChanged(boolean embeddedSubtitleEnabled) {
        this.activity.player.setEmbeddedSubtitleVisible(embeddedSubtitleEnabled);
        PlayerActivity.reloadSubtitles(this.activity);
    }

    @Override
    public void onSubtitleOrderChanged(int order) {
        // Only the reload runs here; the new order and encoding are not copied into the session by
        // this handler.
        PlayerActivity.reloadSubtitles(this.activity);
    }

    @Override
    public void onEncodingChanged(String encoding) {
        PlayerActivity.reloadSubtitles(this.activity);
    }

    @Override
    public void onSavePositionChanged(int position) {
        this.activity.player.setSavePosition(position);
        if (this.activity.subtitleView != null) {
            // Only the bottom padding comes from the session's saved position, and the other three
            // sides are set to 0.
            this.activity.subtitleView.setPadding(0, 0, 0, this.activity.player.getBottomPadding());
        }
    }

    /**
     * Moves the subtitle view, and the container that holds it, to the new side of the bottom
     * edge, as startPlayback placed them.
     */
    @Override
    public void onSubtitleGravityChanged(int gravity) {
        this.activity.player.setGravity(gravity);
        View view = this.activity.subtitleView;
        // Pass 0 handles the subtitle view and pass 1 its parent, and the walk stops early when a
        // parent is not a View. Views whose params are not FrameLayout params are skipped, but the
        // walk still goes on. The horizontal setting is combined with BOTTOM, e.g.
        // CENTER_HORIZONTAL | BOTTOM.
        for (int i = 0; i < 2 && view != null; i++) {
            if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity = this.activity.player.getGravity() | Gravity.BOTTOM;
                view.requestLayout();
            }
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
    }

    /**
     * The sync step is how far one press of the offset buttons moves the subtitles.
     */
    @Override
    public void onSyncTimesChanged(String syncTimes) {
        // A value that is not a number, e.g. "abc", leaves both the session and the playback
        // thread unchanged.
        try {
            this.activity.player.setSubtitleSync(Integer.parseInt(syncTimes));
        } catch (NumberFormatException e) {
            return;
        }
        // With no playback thread running only the session keeps the new step; otherwise the
        // thread gets the value read back from the session.
        if (this.activity.playbackThread != null) {
            this.activity.playbackThread.setSubtitleSync(this.activity.player.getSubtitleSync());
        }
    }

    // subtitle text

    @Override
    public void onSubtitleFontChanged(String font) {
        // The font is stored in the session, and the activity applies the typeface rather than
        // this handler setting it on the view.
        this.activity.player.setSubtitleFont(font);
        this.activity.applySubtitleTypeface();
    }

    @Override
    public void onSubtitleSizeChanged(int size) {
        this.activity.player.setTextSize(size);
        if (this.activity.subtitleView != null) {
            this.activity.subtitleView.setTextSize(size);
        }
    }

    @Override
    public void onSubtitleColorChanged(int color) {
        this.activity.player.setTextColor(color);
        if (this.activity.subtitleView != null) {
            this.activity.subtitleView.setTextColor(color);
        }
    }

    @Override
    public void onSubtitleBoldChanged(boolean isBold) {
        this.activity.player.setBold(isBold);
        if (this.activity.subtitleView != null) {
            this.activity.subtitleView.setBold(isBold);
        }
    }

    @Override
    public void onSubtitleShadowChanged(boolean isShadow) {
        this.activity.player.setShadow(isShadow);
        if (this.activity.subtitleView != null) {
            this.activity.subtitleView.setShadow(isShadow);
        }
    }

    // gestures and seeking

    @Override
    public void onGestureEnabledChanged(boolean gestureEnabled) {
        // None of the gesture and seek options below touch a view; they change only the session.
        this.activity.player.setCustomTouch(gestureEnabled);
    }

    @Override
    public void onGestureRowChanged(int row) {
        this.activity.player.setSeekGestureMode(row);
    }

    @Override
    public void onGestureLeftChanged(int leftOption) {
        this.activity.player.setLeftGestureMode(leftOption);
    }

    @Override
    public void onGestureRightChanged(int rightOption) {
        this.activity.player.setRightGestureMode(rightOption);
    }

    @Override
    public void onSeekIntervalChanged(int interval) {
        this.activity.player.setSeekStep(interval);
    }

    @Override
    public void onSeekRangeChanged(String seekRange) {
        // A value that is not a number is ignored, and the previous range stays in place.
        try {
            this.activity.player.setSeekRange(Integer.parseInt(seekRange));
        } catch (NumberFormatException e) {
        }
    }

    /**
     * PlayerMessageHandler's message 1 resumes playback if a settings dialog paused it and
     * re-applies the subtitle options.
     */
    @Override
    public void onPanelClosed() {
        this.activity.uiHandler.sendEmptyMessage(1);
    }
}
