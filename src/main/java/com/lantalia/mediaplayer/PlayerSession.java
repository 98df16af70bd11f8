/*
 * Gathers in one object what the player screens read and set: options loaded once from
 * preferences, media facts such as the path, FileItem and tracks, and live state such as speed,
 * aspect and gesture. Setters change only this object and never write preferences back, so a
 * changed option lasts for the session. The screen size is taken at construction and refreshed
 * only by onConfigChanged, and the margin and padding are computed from it. Volume and mute go
 * straight to the system music stream through AudioManager and are not stored here.
 */
package com.lantalia.mediaplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.util.DisplayMetrics;
import android.view.Gravity;

/**
 * The player's state and options for one playback session. It is not an Activity: PlayerActivity
 * creates it with itself as the context and hands it to the views, dialogs and handlers. The
 * options are read from "DICE_SETTINGS", the file the settings screens write.
 */
public class PlayerSession {
    /**
     * Used for preferences, resources, the audio service and the FileItem built in setSourcePath.
     */
    private final Context context;
    /**
     * Fetched once; every volume and mute call goes through it on STREAM_MUSIC.
     */
    private final AudioManager audioManager;

    // the media
    private String filePath = "";
    /**
     * Null until setSourcePath, which builds a new one for every path.
     */
    private FileItem fileItem = null;
    private TrackList trackList = null;
    private TrackSelection subtitleSelection = null;
    private int subtitleTrackCount = 0;
    private int audioTrackCount = 0;
    private int audioTrackIndex = 0;
    /**
     * -1 means no forced start.
     */
    private long forcePosition = -1L;
    /**
     * The request starts as UNKNOWN and the mode in use as DEFAULT, so before any call the two
     * differ.
     */
    private DecodeMode requestedDecodeMode = DecodeMode.UNKNOWN;
    private DecodeMode activeDecodeMode = DecodeMode.DEFAULT;
    private int roadplayType = -1;
    private boolean startedFromSplash = false;

    // the session
    private boolean ready = false;
    /**
     * active and autoStart both start true, so getPlayState reports 1 from construction until one
     * of them is cleared.
     */
    private boolean active = true;
    private boolean autoStart = true;
    private boolean screenLocked = false;
    private boolean landscape = false;
    private boolean fullscreen = false;
    private boolean infoHidden = false;
    /** True while the subtitle sync buttons are hidden, until subtitles are found. */
    private boolean overlayLocked = true;
    /**
     * isSeekDone is its negation.
     */
    private boolean seekPending = false;
    private TouchGesture activeGesture = TouchGesture.NONE;
    /** Speed step: the rate is 1 + step × 0.1, from -5 (×0.5) to getMaxZoom(). */
    private int playbackSpeed = 0;
    /**
     * Replaced in the constructor by the "screen_size" preference.
     */
    private int aspectMode = 0;
    private int zoomPreset = 0;
    /**
     * 0 until resetSubtitles or setBottomMargin sets it.
     */
    private int bottomMargin = 0;
    /**
     * Filled by onConfigChanged, which the constructor calls last.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;

    // the options (DICE_SETTINGS)
    private boolean resumeEnabled;
    private boolean subtitleVisible;
    private boolean embeddedSubtitleVisible;
    private boolean rubyEnabled;
    private boolean dualSubtitleMode;
    private boolean singlePressExit;
    private boolean backgroundAllowed;
    private boolean tvOutEnabled;
    private boolean customTouch;
    private boolean fineSeek;
    private boolean bold;
    private boolean shadow;
    /**
     * A Gravity bit mask; the constructor replaces NO_GRAVITY with CENTER, but setGravity stores
     * any value.
     */
    private int gravity;
    /**
     * 0 keeps the subtitle a tenth of the display up (see getBottomPadding); any other value
     * removes that padding.
     */
    private int savePosition;
    /**
     * The sync step in ms, 500 unless the preference parses to something else.
     */
    private int subtitleSync;
    private int leftGestureMode;
    private int rightGestureMode;
    private int seekGestureMode;
    private int seekRange;
    private int seekStep;
    /**
     * An ARGB int; the default 0xFFFFFFFF is opaque white.
     */
    private int textColor;
    private int textSize;
    /**
     * -1 under automatic brightness, otherwise a level up to 255.
     */
    private float brightness;
    private float volumeBoost;
    private String orientation;
    private String subtitleFont;

    public PlayerSession(Context context) {
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Every preference is read once here; later changes to the file do not reach a session
        // that already exists.
        SharedPreferences prefs = context.getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE);
        // Key names differ from the field names; each default applies when its key is absent.
        this.resumeEnabled = prefs.getBoolean("continuation", true);
        this.subtitleVisible = prefs.getBoolean("subtitle", true);
        this.embeddedSubtitleVisible = prefs.getBoolean("embeddedSubtitle", true);
        this.rubyEnabled = prefs.getBoolean("support_ruby", false);
        this.dualSubtitleMode = prefs.getBoolean("subtitle_modes", false);
        this.singlePressExit = prefs.getBoolean("backkeyprotect", false);
        this.backgroundAllowed = prefs.getBoolean("screenoff_mode", false);
        this.tvOutEnabled = prefs.getBoolean("sec_hdmi", false);
        this.customTouch = prefs.getBoolean("gesture_use", true);
        this.fineSeek = prefs.getBoolean("preference_key_fineseek", false);
        this.gravity = prefs.getInt("subtitle_gravity", Gravity.CENTER);
        // A stored NO_GRAVITY is treated like an absent key and becomes CENTER.
        if (this.gravity == Gravity.NO_GRAVITY) {
            this.gravity = Gravity.CENTER;
        }
        this.savePosition = prefs.getInt("subtitle_save_position", 0);
        // Some numbers are stored as strings and go through parseInt with the same default, e.g.
        // "abc" or a null string gives 500.
        this.subtitleSync = parseInt(prefs.getString("subtitle_synctimes", "500"), 500);
        this.leftGestureMode = prefs.getInt("gesture_left_options", 1);
        this.rightGestureMode = prefs.getInt("gesture_right_options", 2);
        this.seekGestureMode = prefs.getInt("gestureseek_row", 1);
        // The default 180000 ms is 3 minutes for a full-width drag.
        this.seekRange = parseInt(prefs.getString("gestureseek_ranges", "180000"), 180000);
        this.seekStep = prefs.getInt("seek_intervals", 5);
        this.orientation = prefs.getString("rotation", "sensorLandscape");
        this.aspectMode = parseInt(prefs.getString("screen_size", "0"), 0);
        // -1 under automatic brightness: PlayerActivity then leaves the window brightness alone.
        this.brightness = prefs.getInt("dice_brightMode", 0) == 1 ? -1.0F : prefs.getInt("dice_brightValue", 255);
        // Parsed as a whole number and widened to float; a value with a decimal point does not
        // parse and gives 1.
        this.volumeBoost = parseInt(prefs.getString("volume_boost", "1"), 1);
        this.subtitleFont = prefs.getString("subtitle_font", "Default");
        this.textSize = prefs.getInt("subtitle_fontsize", 20);
        this.textColor = prefs.getInt("subtitle_colors", 0xFFFFFFFF);
        this.bold = prefs.getBoolean("subtitle_bold", false);
        this.shadow = prefs.getBoolean("subtitle_shadow", false);
        // Called last, so width and height are filled before any getter can read them.
        onConfigChanged();
    }

    private static int parseInt(String value, int fallback) {
        try {
            // Any failure, including null or non-digits, gives the fallback; e.g. parseInt("250",
            // 500) is 250 and parseInt(null, 500) is 500.
            return Integer.parseInt(value);
        } catch (Exception e) {
            return fallback;
        }
    }

    public Context getContext() {
        return this.context;
    }

    /** Re-reads the display size, which a rotation swaps. */
    public void onConfigChanged() {
        // The resources are read again on each call; resetSubtitles and getBottomPadding use the
        // stored values, so this has to run before them after a change.
        DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;
    }

    public int getScreenWidth() {
        return this.screenWidth;
    }

    /** The display height in px (the subtitle margin and the volume drag are measured on it). */
    public int getScreenHeight() {
        return this.screenHeight;
    }

    // the media

    public void setSourcePath(String path) {
        this.filePath = path;
        // The FileItem is rebuilt for each path, so per-file state from the previous path is not
        // carried over.
        this.fileItem = new FileItem(path, this.context);
    }

    public String getFilePath() {
        return this.filePath;
    }

    public FileItem getFileItem() {
        return this.fileItem;
    }

    /** The last path segment, the name shown in the title. */
    public String getFileName() {
        // e.g. "/sdcard/Movies/a.mkv" gives "a.mkv"; a trailing slash is dropped first, so
        // "/share/dir/" gives "dir", and a path without a slash comes back whole.
        if (this.filePath == null) {
            return null;
        }
        String name = this.filePath;
        if (name.endsWith("/")) {
            name = name.substring(0, name.length() - 1);
        }
        return name.substring(name.lastIndexOf('/') + 1);
    }

    public boolean isSeekable() {
        // Only paths DeviceUtils judges to be live streams are unseekable.
        return !DeviceUtils.isLiveStream(this.filePath);
    }

    public void setDecodeMode(DecodeMode mode) {
        // Records the request only; the mode in use changes through applyDecodeMode.
        this.requestedDecodeMode = mode;
    }

    public DecodeMode getRequestedDecodeMode() {
        return this.requestedDecodeMode;
    }

    public void applyDecodeMode(DecodeMode mode) {
        this.activeDecodeMode = mode;
    }

    public DecodeMode getActiveDecodeMode() {
        return this.activeDecodeMode;
    }

    public boolean isSoftwareOnly() {
        // Fixed answers here and in isUrlConversionEnabled; no preference is read for them.
        return false;
    }

    public boolean isUrlConversionEnabled() {
        return true;
    }

    public void setForcePosition(long seconds) {
        // Seconds, matching getForcePosition.
        this.forcePosition = seconds;
    }

    /** The start position forced by the launching intent, in seconds; -1 when none. */
    public long getForcePosition() {
        return this.forcePosition;
    }

    public boolean isResumeEnabled() {
        return this.resumeEnabled;
    }

    public void setRoadplayType(int type) {
        this.roadplayType = type;
    }

    public int getRoadplayType() {
        return this.roadplayType;
    }

    public void setStartedFromSplash(boolean fromSplash) {
        this.startedFromSplash = fromSplash;
    }

    // The session has one file; nothing fills a playlist.

    public boolean hasPlaylist() {
        return false;
    }

    public int getPlaylistSize() {
        return 0;
    }

    public void movePrevious() {
    }

    public void moveNext() {
    }

    public String getCurrentEntry() {
        // With one file per session the current entry is always the path.
        return this.filePath;
    }

    // tracks

    public void setTrackList(TrackList tracks) {
        this.trackList = tracks;
    }

    public TrackList getTrackList() {
        return this.trackList;
    }

    public void setAudioTrackCount(int count) {
        this.audioTrackCount = count;
    }

    public int getAudioTrackCount() {
        if (this.trackList != null) {
            // Once a TrackList is set, its count of "Audio" tracks wins over setAudioTrackCount;
            // e.g. two Audio and one Subtitle track give 2 whatever count was set.
            return this.trackList.countType("Audio");
        }
        return this.audioTrackCount;
    }

    public void setAudioTrack(int index) {
        this.audioTrackIndex = index;
    }

    public int getAudioTrackIndex() {
        return this.audioTrackIndex;
    }

    public void setSubtitleTrackCount(int count) {
        this.subtitleTrackCount = count;
    }

    public int getSubtitleTrackCount() {
        return this.subtitleTrackCount;
    }

    public void selectSubtitle(boolean embedded, int firstIndex, int secondIndex) {
        // Replaces the whole selection. PlaybackTimer.applySelection reads secondIndex only in
        // dual mode, and a firstIndex of -1 leaves external subtitles off.
        this.subtitleSelection = new TrackSelection(embedded, firstIndex, secondIndex);
    }

    public TrackSelection getSubtitleSelection() {
        return this.subtitleSelection;
    }

    public void clearSubtitleSelection() {
        // A null selection makes PlaybackTimer treat the subtitles as not external.
        this.subtitleSelection = null;
    }

    public boolean isSubtitleAutoSelect() {
        return true;
    }

    // subtitles

    public boolean isSubtitleVisible() {
        return this.subtitleVisible;
    }

    public void setSubtitleVisible(boolean visible) {
        // PlaybackTimer reads this again in applySelection, so a change shows once the next
        // selection is applied.
        this.subtitleVisible = visible;
    }

    public boolean isEmbeddedSubtitleVisible() {
        return this.embeddedSubtitleVisible;
    }

    public void setEmbeddedSubtitleVisible(boolean visible) {
        this.embeddedSubtitleVisible = visible;
    }

    public boolean isDualSubtitleMode() {
        // There is no setter, so the mode stays fixed for the session.
        return this.dualSubtitleMode;
    }

    public boolean isRubyEnabled() {
        return this.rubyEnabled;
    }

    /** Sync step of the subtitle offset buttons, in ms. */
    public int getSubtitleSync() {
        return this.subtitleSync;
    }

    public void setSubtitleSync(int stepMs) {
        // Changes only this value; PlaybackTimer keeps its own copy, set through its
        // setSubtitleSync.
        this.subtitleSync = stepMs;
    }

    public int getGravity() {
        return this.gravity;
    }

    public void setGravity(int gravity) {
        // No NO_GRAVITY check here, unlike the constructor.
        this.gravity = gravity;
    }

    public int getTextColor() {
        return this.textColor;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public int getTextSize() {
        return this.textSize;
    }

    public void setTextSize(int size) {
        this.textSize = size;
    }

    /** The cell background behind the text: none. */
    public int getBackgroundColor() {
        return 0;
    }

    public boolean isBold() {
        return this.bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean isShadow() {
        return this.shadow;
    }

    public void setShadow(boolean shadow) {
        this.shadow = shadow;
    }

    public boolean isWrapText() {
        // Always true; no preference is read for it.
        return true;
    }

    public String getSubtitleFont() {
        return this.subtitleFont;
    }

    public void setSubtitleFont(String font) {
        this.subtitleFont = font;
    }

    /** The text options RubyTextLayout.applySubtitleOption re-applies. */
    public PlayerSession getSubtitleOption() {
        // Returns this same object, so a change made through it is a change to the session.
        return this;
    }

    /** Puts the subtitle back at the bottom of the display. */
    public void resetSubtitles() {
        // The full display height, e.g. 1080 on a 1920×1080 landscape display.
        this.bottomMargin = this.screenHeight;
    }

    public void setBottomMargin(int margin) {
        this.bottomMargin = margin;
    }

    public int getBottomMargin() {
        return this.bottomMargin;
    }

    /** Padding under the subtitle: position 0 ("inside video") keeps it a tenth of the display up. */
    public int getBottomPadding() {
        // e.g. height 1080 with position 0 gives 108 px; integer division drops the remainder, so
        // 1085 also gives 108.
        return this.savePosition == 0 ? this.screenHeight / 10 : 0;
    }

    public void setSavePosition(int position) {
        this.savePosition = position;
    }

    // volume and brightness

    public float getMaxVolume() {
        // The stream's int maximum, widened to float.
        return this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public float getVolume() {
        return this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /** Values outside 0..max are ignored. */
    public void setVolume(float volume) {
        // e.g. with a maximum of 15, 7.8 sets 7 because the cast truncates, while 16 or -1 change
        // nothing.
        if (volume >= 0.0F && volume <= getMaxVolume()) {
            this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) volume, 0);
        }
    }

    public void setMute(boolean mute) {
        this.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, mute);
    }

    public float getVolumeBoost() {
        return this.volumeBoost;
    }

    public void setVolumeBoost(float boost) {
        this.volumeBoost = boost;
    }

    public float getBrightness() {
        return this.brightness;
    }

    /** Levels outside 30..255 are ignored, as PlayerActivity.adjustBrightness ignores them. */
    public void setBrightness(float level) {
        // The -1 automatic value cannot be set again through here, since it fails this range
        // check.
        if (level >= 30.0F && level <= 255.0F) {
            this.brightness = level;
        }
    }

    // speed and aspect

    public int getPlaybackSpeed() {
        return this.playbackSpeed;
    }

    public void setPlaybackSpeed(int step) {
        // Any step is stored as given; no range check is made.
        this.playbackSpeed = step;
    }

    public int getMaxZoom() {
        // Fixed at 20, which at 1 + step × 0.1 is 3 times normal speed.
        return 20;
    }

    public int getZoomPreset() {
        return this.zoomPreset;
    }

    public void setZoomPreset(int preset) {
        this.zoomPreset = preset;
    }

    /** 0..5, the aspect mode button's cycle. */
    public int getAspectMode() {
        return this.aspectMode;
    }

    public void setAspectMode(int mode) {
        // Stored as given, with no check against the 0..5 cycle.
        this.aspectMode = mode;
    }

    // gestures, keys and seeking

    public boolean isTouchDisabled() {
        // Always false here and in isTouchToggleDisabled; no preference backs either.
        return false;
    }

    public boolean isTouchToggleDisabled() {
        return false;
    }

    public boolean isCustomTouch() {
        return this.customTouch;
    }

    public void setCustomTouch(boolean customTouch) {
        this.customTouch = customTouch;
    }

    public int getLeftGestureMode() {
        return this.leftGestureMode;
    }

    public void setLeftGestureMode(int mode) {
        this.leftGestureMode = mode;
    }

    public int getRightGestureMode() {
        return this.rightGestureMode;
    }

    public void setRightGestureMode(int mode) {
        this.rightGestureMode = mode;
    }

    public int getSeekGestureMode() {
        return this.seekGestureMode;
    }

    public void setSeekGestureMode(int mode) {
        this.seekGestureMode = mode;
    }

    /** The span of a full-width seek drag in ms; 0 is half the duration, -1 all of it. */
    public int getSeekRange() {
        return this.seekRange;
    }

    public void setSeekRange(int range) {
        this.seekRange = range;
    }

    /** The seek interval in seconds. */
    public int getSeekStep() {
        // Seconds, 5 unless "seek_intervals" holds another value.
        return this.seekStep;
    }

    public void setSeekStep(int seconds) {
        this.seekStep = seconds;
    }

    public TouchGesture getActiveGesture() {
        return this.activeGesture;
    }

    public void setActiveGesture(TouchGesture gesture) {
        this.activeGesture = gesture;
    }

    /** -1: the letter keys are not mapped; 0: A to F set the speed; 1: A, B pause and C to F play. */
    public int getDpadMode() {
        // Fixed at -1, so the letter keys are never mapped.
        return -1;
    }

    public boolean isScreenLocked() {
        return this.screenLocked;
    }

    public void setScreenLocked(boolean locked) {
        this.screenLocked = locked;
    }

    // display

    public String getOrientation() {
        return this.orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public boolean isLandscape() {
        return this.landscape;
    }

    public void setLandscape(boolean landscape) {
        // Set only through this setter; it is not derived from the orientation preference.
        this.landscape = landscape;
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    /** The fine-seek confirm button. */
    public boolean isShowConfirm() {
        // Backed by "preference_key_fineseek".
        return this.fineSeek;
    }

    public boolean isAutoShow() {
        return true;
    }

    public boolean isShowControllerOnStart() {
        return true;
    }

    public boolean isCompact() {
        // True on any device DeviceUtils does not count as a tablet.
        return !DeviceUtils.isTablet();
    }

    public boolean isControlsAllowed() {
        return true;
    }

    public boolean isInfoHidden() {
        return this.infoHidden;
    }

    public void setInfoHidden(boolean hidden) {
        this.infoHidden = hidden;
    }

    public boolean isOverlayLocked() {
        return this.overlayLocked;
    }

    public void setOverlayLocked(boolean locked) {
        this.overlayLocked = locked;
    }

    public boolean shouldShowFileName() {
        return true;
    }

    public MediaPlayerControl getPlayerControl() {
        // Always null, so no player control can be obtained from the session.
        return null;
    }

    // playback behaviour

    public boolean isSinglePressExit() {
        return this.singlePressExit;
    }

    public boolean isBackgroundAllowed() {
        // This, canToggleVideo and isStopOnSuspend all come from the one "screenoff_mode"
        // preference; with it on, the video may be toggled and playback does not stop on suspend.
        return this.backgroundAllowed;
    }

    /** Audio may go on with the video hidden while the screen is off. */
    public boolean canToggleVideo() {
        return this.backgroundAllowed;
    }

    public boolean isStopOnSuspend() {
        return !this.backgroundAllowed;
    }

    public boolean isTvOutEnabled() {
        return this.tvOutEnabled;
    }

    public int getPauseOnStart() {
        // Fixed at -1; no preference backs it.
        return -1;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public boolean shouldPause() {
        // The inverse of autoStart, so setAutoStart(false) makes this true.
        return !this.autoStart;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /** 0 until the media is prepared, then 1. */
    public int getResumeState() {
        // ready is set only through setReady.
        return this.ready ? 1 : 0;
    }

    public void setSeekPending(boolean pending) {
        this.seekPending = pending;
    }

    public boolean isSeekDone() {
        // True unless setSeekPending(true) was called last.
        return !this.seekPending;
    }

    /** 1 while the session plays, 0 otherwise. */
    public int getPlayState() {
        // e.g. setAutoStart(false) gives 0 even while the session is active.
        return (this.active && this.autoStart) ? 1 : 0;
    }
}
