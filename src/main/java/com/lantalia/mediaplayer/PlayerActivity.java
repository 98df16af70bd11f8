/*
 * Runs a full-screen video player screen. onCreate reads intent extras and preferences into a
 * PlayerSession and registers a broadcast receiver. It then calls openMedia, which either hands
 * smb or ftp sources to a background runnable or calls startPlayback directly. startPlayback picks
 * a decoder mode, rebuilds the subtitle view and control overlay, starts a PlaybackTimer on its
 * own thread, wires the handler objects into the VideoView and queues a starting seek. Key, touch
 * and menu input drive seeking, volume, brightness, zoom, speed and settings dialogs. The exit
 * paths save position and speed and stop the timer thread and playback; most methods dereference
 * player, so onCreate must create it first.
 */
package com.lantalia.mediaplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.FloatMath;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import com.lantalia.mediaplayer.settings.SettingsCategory;
import com.lantalia.mediaplayer.settings.SettingsDialog;
import com.lantalia.mediaplayer.settings.SettingsListener;
import com.lantalia.mediaplayer.startup.DicePlayerApplication;

import java.util.Locale;
import java.util.Vector;

public class PlayerActivity extends Activity {
    static final String TAG = PlayerActivity.class.getSimpleName();

    /**
     * Set false early in onCreate and true in onDestroy, after all teardown has run.
     */
    boolean destroyed;
    /**
     * Built in onCreate only when the SUBTITLE_INDEX1 extra is above zero. onSubtitlesLoaded
     * applies it once, after its own automatic choice, and then clears it, so the caller's choice
     * wins.
     */
    TrackSelection pendingSubtitleSelection;

    /**
     * Created in onCreate and handed to the application object. Most methods here use it without a
     * null check, so it must exist before any of them run.
     */
    PlayerSession player = null;

    /**
     * Replaced by a new instance on every startPlayback, so it stays null until the first playback
     * starts.
     */
    PlayerOverlayController controlOverlay = null;
    /**
     * A new loading dialog is created on every openMedia call, before the local or remote branch
     * is chosen.
     */
    LoadingDialog loadingDialog = null;

    /**
     * startPlayback removes all of its children and then adds the subtitle container; the overlay
     * attaches to it afterwards.
     */
    private FrameLayout videoContainer = null;
    VideoView videoView = null;
    RubyTextLayout subtitleView = null;
    /**
     * Runs on a plain Thread started right after construction. Every replacement stops the
     * previous instance first, so only one timer updates subtitleView at a time.
     */
    PlaybackTimer playbackThread = null;

    boolean unusedFlagT = false;
    boolean unusedFlagU = false;
    /**
     * Set true when showSettings pauses a running video and when onPause runs without background
     * playback allowed; nothing in this class sets it back to false.
     */
    boolean pausedForDialog = false;

    private float brightnessStart = -1.0F; // not used
    private float volumeStart = -1.0F; // not used
    /**
     * Volume snapshot taken at ACTION_DOWN and taken again when the drag reverses. Each move
     * computes the new volume from this base, not from the previous move.
     */
    private float savedVolume = -1.0F;
    /**
     * Brightness counterpart of savedVolume, snapshotted at the same moments.
     */
    private float savedBrightness = -1.0F;
    private boolean unusedFlagA = false; // not used

    /**
     * Set to null by openMedia for non-remote sources. When it is non-null, startPlayback replaces
     * STOCK decoding with DEFAULT, and the exit paths close it and set it back to null.
     */
    FileDescriptorSource remoteSource = null;
    private GestureDetector gestureDetector;

    /**
     * Resolved in onCreate, either to English when "force_english" is set or to the current
     * language. onConfigurationChanged reapplies it so that a system change does not replace it.
     */
    private Locale forcedLocale = null;

    /**
     * Raw screen coordinates of the first finger at ACTION_DOWN. touchStartY is moved to the
     * current y when a volume or brightness drag reverses direction.
     */
    private int touchStartX = 0;
    private int touchStartY = 0;
    /**
     * Holds the dx already turned into seek offset, so each move adds only the new part of the
     * drag.
     */
    private float seekDeltaAccum = 0.0F;
    private float brightnessDeltaAccum = 0.0F;
    /**
     * Sign of the last brightness movement (1 down, -1 up). It stays 0 until the first move after
     * a reset, which lets the reversal check skip the first move.
     */
    private int brightnessDirection = 0;
    private float volumeDeltaAccum = 0.0F;
    private int volumeDirection = 0;
    /**
     * Finger spacing at the last applied zoom step. The next step measures its change from this
     * value.
     */
    private float zoomStartDistance = 1.0F;
    private float zoomDistance = 1.0F;
    /**
     * DRAG after the first finger goes down, ZOOM after a second one, NONE after any finger lifts.
     */
    private TouchMode touchMode = TouchMode.NONE;
    /**
     * Taken from the FORCE_SPEED extra, with -10 when the extra is absent.
     */
    int forceSpeed;
    /**
     * Taken from the FIRST_PLAY extra. The first startPlayback stores position 0 and clears it, so
     * that run ignores any saved resume point.
     */
    private boolean firstPlay = false;
    /**
     * When true, onDestroy sends the play-end broadcast once and then clears the flag.
     */
    boolean sendPlayEnd = false;
    /**
     * From the POPUP_PLAYED extra. When true, startPlayback resumes from the stored position even
     * if resume is turned off.
     */
    private boolean popupPlayed = false;

    /**
     * Registered in onCreate and unregistered in onDestroy. It wraps its own PlayerControlHandler,
     * separate from the instance in playerCallback.
     */
    BroadcastReceiver controlReceiver = new DiceBroadcastReceiver(new PlayerControlHandler(this));
    PlayerControl playerCallback = new PlayerControlHandler(this);
    ErrorListener errorListener = new PlayerErrorHandler(this);
    SubtitleUpdateListener subtitleListener = new SubtitleHandler(this);
    MenuRequestListener menuRequestListener = new MenuRequestHandler(this);
    ControlListener controlListener = new ControlHandler(this);
    MediaListener subtitleLoadListener = new SubtitleLoadHandler(this);
    PreparedListener preparedListener = new PreparedHandler(this);
    CompletionListener completionListener = new PlayerCompletionHandler(this);
    /**
     * ACTION_UP in onTouchEvent posts message 0 here after a drag gesture has been active.
     */
    Handler uiHandler = new PlayerMessageHandler(this);
    FileBrowserCallback onSelectListener = new SubtitleCallback(this);
    boolean unusedFlagV = false;
    private SettingsListener menuListener = new SettingsChangeHandler(this);

    /**
     * Straight-line distance between pointers 0 and 1, so it needs at least two pointers down. It
     * is only called on ACTION_POINTER_DOWN and on ZOOM moves. Points (0,0) and (30,40) give 50.
     */
    private static float getPointerDistance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(dx * dx + dy * dy);
    }

    /**
     * Precedence: a software-only session gives SOFTWARE. Next comes a requested mode other than
     * UNKNOWN, where DEFAULT becomes SOFTWARE for any codec except NONE, MPEG4 or H264. Last comes
     * the per-extension preference, adjusted for remote, live and interlaced paths. A null file
     * gives DEFAULT or the requested mode.
     */
    private DecodeMode resolveDecoderMode(FileItem file) {
        DecodeMode defaultMode = DecodeMode.DEFAULT;
        String filePath = "";
        // If getPath throws, filePath keeps its last value and the software-only check is skipped,
        // because the exception is swallowed.
        if (file != null)
            try {
                filePath = file.getPath();
                filePath = filePath.toLowerCase();

                if (player.isSoftwareOnly()) {
                    return DecodeMode.SOFTWARE;
                }
            } catch (Exception ignored) {
            }
        if (player.getRequestedDecodeMode() != DecodeMode.UNKNOWN) {

            defaultMode = player.getRequestedDecodeMode();

            // A requested DEFAULT is kept only for the listed codecs. An unknown codec id (null)
            // also keeps DEFAULT.
            if ((file != null))
                if (defaultMode == DecodeMode.DEFAULT) {
                    CodecId codec = CodecId.fromId(file.getCodecId());
                    if (codec != null) {

                        switch (codec) {
                            case CODEC_ID_NONE:
                            case CODEC_ID_MPEG4:
                            case CODEC_ID_H264:
                                defaultMode = DecodeMode.DEFAULT;
                                break;
                            default:
                                defaultMode = DecodeMode.SOFTWARE;
                                break;
                        }
                    }
                }
        } else if (file != null) {
            SharedPreferences prefs;
            {
                prefs = getSharedPreferences("DICE_SETTINGS", MODE_PRIVATE);
                // The path was lowercased above, so the key is lowercase. "/x/Movie.MKV" gives
                // extension "mkv" and key "FileExtension_mkv". A trailing dot gives an empty
                // extension.
                int dotPos = filePath.lastIndexOf(".");
                if ((dotPos != -1) && (dotPos + 1 <= filePath.length())) {
                    String extension = filePath.substring(dotPos + 1, filePath.length());

                    // A missing key reads as 0, which is passed to DecodeMode.fromValue.
                    int extensionMode = prefs.getInt("FileExtension_" + extension, 0);
                    defaultMode = DecodeMode.fromValue(extensionMode);

                    // Remote and live-stream paths are checked before interlaced ones. They are
                    // forced to SOFTWARE unless the extension is set to STOCK.
                    if ((AppUtils.isRemotePath(filePath)) || (DeviceUtils.isLiveStream(filePath))) {

                        if (extensionMode != DecodeMode.STOCK.getValue()) {
                            defaultMode = DecodeMode.SOFTWARE;
                        }
                    } else if (DeviceUtils.isInterlaced(filePath)) {
                        if (extensionMode != DecodeMode.SOFTWARE.getValue()) {
                            defaultMode = DecodeMode.STOCK;
                        }
                    } else if (extensionMode == DecodeMode.DEFAULT.getValue()) {
                        CodecId codec = CodecId.fromId(file.getCodecId());
                        if (codec != null) {
                            switch (codec) {
                                case CODEC_ID_NONE:
                                case CODEC_ID_MPEG4:
                                case CODEC_ID_H264:
                                    return DecodeMode.DEFAULT;
                                default:
                                    break;
                            }
                            defaultMode = DecodeMode.SOFTWARE;
                        }
                    }
                }
            }
        }
        return defaultMode;
    }

    /**
     * Stores the position through the file item, with true as the second argument. It does nothing
     * when the player, its file item or the video view is missing.
     */
    private void savePlayPosition(int position) {
        if ((this.player == null) || (this.player.getFileItem() == null) || (this.videoView == null)) {
            return;
        }
        this.player.getFileItem().setPlayPosition(position, true);
    }

    /**
     * Clears and rebuilds the whole menu on each call; both onCreateOptionsMenu and
     * onPrepareOptionsMenu call it. Item ids 1 to 12 match the branches of onOptionsItemSelected.
     * Any exception is swallowed and leaves a partly built menu.
     */
    private void buildOptionsMenu(Menu menu) {
        try {
            menu.clear();

            boolean isLargeScreen = DeviceUtils.isTablet();

            boolean isAPI11 = DeviceUtils.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB);

            // Only tablets get the lock item. Its label and icon follow the current lock state, so
            // onOptionsItemSelected invalidates the menu after toggling it.
            if (isLargeScreen) {
                if (player.isScreenLocked()) {
                    menu.add(Menu.NONE, 1, 1, R.string.lock);
                    menu.getItem(menu.size() - 1).setIcon(R.drawable.lantalia_dmp_mediacontroller_lock);
                    menu.getItem(menu.size() - 1).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                } else {
                    menu.add(Menu.NONE, 1, 1, R.string.unlock);
                    menu.getItem(menu.size() - 1).setIcon(R.drawable.lantalia_dmp_mediacontroller_unlock);
                    menu.getItem(menu.size() - 1).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                }
            }

            // Reduces to "below API 11, or not locked". On API 11 and above a locked screen leaves
            // only the lock item; older platforms ignore the lock here.
            if ((!isAPI11) || ((isAPI11) && (!player.isScreenLocked()))) {
                menu.add(Menu.NONE, 2, 2, R.string.subtitle_file);
                if (isAPI11) {
                    if (isLargeScreen) {
                        menu.getItem(menu.size() - 1).setIcon(R.drawable.lantalia_dmp_subsync_file_mark_mdpi);
                    }
                    menu.getItem(menu.size() - 1).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                }

                // The settings submenu, subtitle control and audio track items exist only on
                // tablets.
                if (isLargeScreen) {
                    menu.addSubMenu(Menu.NONE, 3, 3, R.string.menu_setting);

                    if (isAPI11) {
                        menu.getItem(menu.size() - 1).setIcon(R.drawable.lantalia_dmp_menu_setting_icon);

                        menu.getItem(menu.size() - 1).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    }
                    // Subtitle control needs at least one subtitle track and a track list. Audio
                    // track, below, needs more than one audio track.
                    if ((player != null) && (player.getSubtitleTrackCount() > 0) && (player.getTrackList() != null)) {
                        menu.add(4, 4, 4, R.string.subtitle_control);
                        if (isAPI11) {
                            menu.getItem(menu.size() - 1).setIcon(R.drawable.lantalia_dmp_menu_sub_opt_icon);
                            menu.getItem(menu.size() - 1).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                        }
                    }
                    if ((player.getAudioTrackCount() > 1) && (player.getTrackList() != null)) {
                        menu.addSubMenu(5, 5, 5, R.string.audio_track);
                        if (isAPI11) {
                            menu.getItem(menu.size() - 1).setIcon(R.drawable.lantalia_dmp_menu_audio_icon);
                            menu.getItem(menu.size() - 1).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                        }
                    }
                }
            }

            if ((!isAPI11) || ((isAPI11) && (!player.isScreenLocked()))) {
                menu.add(Menu.NONE, 6, 6, R.string.display_settings);

                if (isAPI11) {
                    menu.getItem(menu.size() - 1).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                }

                menu.add(Menu.NONE, 7, 7, R.string.audio_settings);

                if (isAPI11) {
                    menu.getItem(menu.size() - 1).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                }

                menu.add(Menu.NONE, 8, 8, R.string.subtitle_general_settings);

                if (isAPI11) {
                    menu.getItem(menu.size() - 1).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                }

                menu.add(Menu.NONE, 9, 9, R.string.subtitle_text_settings);

                if (isAPI11) {
                    menu.getItem(menu.size() - 1).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                }

                menu.add(Menu.NONE, 10, 10, R.string.gesture_settings);

                if (isAPI11) {
                    menu.getItem(menu.size() - 1).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                }

                menu.add(Menu.NONE, 11, 11, R.string.seek_settings);

                if (isAPI11) {
                    menu.getItem(menu.size() - 1).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                }

                menu.add(Menu.NONE, 12, 12, R.string.exit);
                if (isAPI11) {
                    menu.getItem(menu.size() - 1).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                }
            }
        } catch (Exception ex) {
        }
    }

    // Raises the subtitle bottom margin by one line height per line of the given text.
    static void adjustSubtitleMargin(PlayerActivity activity, String text) {
        try {
            if (text != null) {
                // Counts both newline and "<br>" breaks. For "a\nb", lines has 2 entries and
                // breaks has 1, so the extra height is (2+1-1)=2 line heights. String.split drops
                // trailing empty strings, so "a\n" counts as one line.
                String[] lines = text.split("\n");
                String[] breaks = text.split("<br>");
                int extraHeight = (lines.length + breaks.length - 1) * activity.subtitleView.getRubyHeight();
                activity.player.setBottomMargin(activity.player.getScreenHeight() - extraHeight);
            }
            // Tablets lose a further 20 from the margin. This also runs when text is null and the
            // first step was skipped.
            if (DeviceUtils.isTablet()) {
                activity.player.setBottomMargin(activity.player.getBottomMargin() - 20);
            }
        } catch (Exception e) {
        }
    }

    // Parses "#@#"-separated entries of "id,language,type[,title]" (the decoder's order; the first three fields
    // go to MediaTrack in that order); a malformed entry discards the whole list.
    static void applyEmbeddedTracks(PlayerActivity activity, byte[] data) {
        boolean malformed = true;
        // Decoded with the platform default charset. split never returns null, so a track list, or
        // null after a malformed entry, is always stored.
        String[] entries = new String(data).split("#@#");
        if (entries != null) {
            String title = "";
            TrackList trackList = new TrackList();
            int index = 0;
            // For example, "1,eng,Audio,Main#@#2,jpn,Subtitle" gives two tracks, the second with
            // an empty title. Empty data splits to one entry with no comma, so the result is null.
            while (true) {
                if (index >= entries.length) {
                    malformed = false;
                    break;
                }
                int idEnd = entries[index].indexOf(",");
                if (idEnd == -1) {
                    break;
                }
                String id = entries[index].substring(0, idEnd);
                idEnd++;
                int languageEnd = entries[index].indexOf(",", idEnd);
                if (languageEnd == -1) {
                    break;
                }
                String language = entries[index].substring(idEnd, languageEnd);
                int typeStart = languageEnd + 1;
                int typeEnd = entries[index].indexOf(",", typeStart);
                String type;
                if (typeEnd == -1) {
                    type = entries[index].substring(typeStart);
                    title = "";
                } else {
                    type = entries[index].substring(typeStart, typeEnd);
                    // Everything after the third comma becomes the title, so titles may contain
                    // commas.
                    title = entries[index].substring(typeEnd + 1);
                }
                trackList.addTrack(new MediaTrack(true, id, language, type, title));
                index++;
            }
            if (malformed) {
                trackList.clear();
                trackList = null;
            }
            activity.player.setTrackList(trackList);
        }
    }

    private void showSettings(SettingsCategory cat) {
        // Pauses a running video and records that in pausedForDialog before the dialog opens. This
        // method never restarts playback; setting changes go to menuListener.
        if ((videoView != null) && (videoView.isPlaying())) {
            this.videoView.pause();
            this.pausedForDialog = true;
        }
        SettingsDialog menu = new SettingsDialog(this, cat);
        menu.setListener(this.menuListener);
        menu.show();
    }

    /**
     * wasPlaying says whether playback was running before the dialog opened. On any failure,
     * including a null track list, playback is restarted only in that case. Labels read "title (
     * language )".
     */
    final void showAudioTrackDialog(TrackList tracks, boolean wasPlaying) {
        int position = 0;
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle(R.string.audio_track);
            // The array is sized by the number of "Audio" tracks, and the loop fills it in list
            // order. Row i is therefore the i-th audio track. getAudioTrackIndex picks the checked
            // row.
            String[] items = new String[tracks.countType("Audio")];

            for (int i = 0; i < tracks.tracks.size(); i++) {
                if (tracks.getTrack(i).type.equals("Audio")) {
                    items[position] = (tracks.getTrack(i).title + " ( " + tracks.getTrack(i).language + " )");
                    position++;
                }
            }
            ArrayAdapter<String> adapter;
            // The row layout depends on the screen class: tablet, small or wide, or normal.
            if (DeviceUtils.isTablet()) {
                adapter = new ArrayAdapter<>(this, R.layout.lantalia_dmp_alertdialogselect_list_large, items);
            } else if ((DeviceUtils.isSmallLayout()) || (DeviceUtils.isWideLayout())) {
                adapter = new ArrayAdapter<>(this, R.layout.lantalia_dmp_alertdialogselect_list_small, items);
            } else {
                adapter = new ArrayAdapter<>(this, R.layout.lantalia_dmp_alertdialogselect_list_normal, items);
            }

            builder.setOnCancelListener(new DialogCancelListener(this, wasPlaying));

            builder.setSingleChoiceItems(adapter, player.getAudioTrackIndex(), new AudioTrackSelectListener(this, wasPlaying)).show();

            return;
        } catch (Exception e) {
            if ((this.videoView != null) && (wasPlaying)) {
                this.videoView.start();
            }
        }
    }

    /**
     * Landscape devices are always locked to landscape, whatever the name. Otherwise "landscape",
     * "reverseLandscape" and "sensorLandscape" map to their platform constants, and any other name
     * gives full sensor; the TV branch maps names the same way. A null name throws inside the try,
     * and no orientation is requested.
     */
    void setOrientationFromName(String orientation) {
        try {
            if (DeviceUtils.isLandscapeDevice()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (DeviceUtils.isTvDevice()) {
                if (orientation.equals("landscape")) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if (orientation.equals("reverseLandscape")) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                } else if (orientation.equals("sensorLandscape")) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                }
            } else if (orientation.equals("landscape")) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (orientation.equals("reverseLandscape")) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            } else if (orientation.equals("sensorLandscape")) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
            }
        } catch (Exception e) {
        }
    }

    /**
     * isPlaying is passed to both the handler and the dialog, so the code that paused playback can
     * resume it.
     */
    private void showSubtitleSelectDialog(boolean isPlaying) {
        SubtitleSelectDialog dialog = new SubtitleSelectDialog(this.player);
        dialog.setListener(new SubtitleSelectHandler(this, isPlaying));
        dialog.show(this, isPlaying);
    }

    /**
     * Accepts levels from 30 to 255 and writes level/255 as the window brightness. For example,
     * 128 gives about 0.502 and the label "(8/15)", since 128/16=8. Out-of-range levels change
     * nothing, and the method always returns true.
     */
    boolean adjustBrightness(float brightLevel) {
        if (brightLevel >= 30.0F && brightLevel <= 255.0F) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.screenBrightness = (brightLevel / 255.0F);
            getWindow().setAttributes(lp);

            if ((this.videoView != null)) {
                String name = DeviceUtils.getString(this, R.string.brightness, "Brightness");
                String displayText = name + "\n";
                Spannable displaySpan = new SpannableString(displayText + String.format("(%d/%d)", (int) brightLevel / 16, 15));
                // Shrinks the counter part after the newline to 70% of the title size.
                displaySpan.setSpan(new RelativeSizeSpan(0.7F), displayText.length(), displaySpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                if (DeviceUtils.isTablet()) {
                    this.videoView.showSubtitleText(displaySpan, 40.0F);
                } else {
                    this.videoView.showSubtitleText(displaySpan, 28.0F);
                }
            }
        }
        return true;
    }

    private String normalizeSourceUri(String rawUri) {
        try {
            if (rawUri.toLowerCase().startsWith("file://")) {
                rawUri = Uri.parse(rawUri).getPath();
            } else if (rawUri.toLowerCase().startsWith("content://")) {
                this.player.setDecodeMode(DecodeMode.STOCK);
            } else if (rawUri.toLowerCase().startsWith("http://") || rawUri.toLowerCase().startsWith("https://")) {
                try {
                    Uri uri = Uri.parse(rawUri);
                    // A missing host or itag parameter throws here, and the inner catch leaves the
                    // mode unchanged.
                    if (uri.getHost().toLowerCase().endsWith(".youtube.com")) {
                        if (uri.getQueryParameter("itag").equals("18")) {
                            this.player.setDecodeMode(DecodeMode.STOCK);
                        }
                    }
                } catch (Exception ignored) {
                }
            } else if (rawUri.toLowerCase().startsWith("rtsp://")) {
                this.player.setDecodeMode(DecodeMode.SOFTWARE);
            }
        } catch (Exception ignored) {
        }

        return rawUri;
    }

    /**
     * Stores the speed only when the "playback_speed" preference is on and the active mode allows
     * it. SOFTWARE allows it only in a software-only session, DEFAULT always allows it, and any
     * other mode never does.
     */
    private void savePlaybackSpeed(int speed) {
        if ((this.player == null) || (this.player.getFileItem() == null) || (this.videoView == null)) {
            return;
        }
        boolean modeAllowsSpeed;
        {
            boolean allowSpeed = false;
            try {
                SharedPreferences prefs = getSharedPreferences("DICE_SETTINGS", MODE_PRIVATE);
                allowSpeed = prefs.getBoolean("playback_speed", false);
            } catch (Exception ignored) {
            }
            switch (player.getActiveDecodeMode()) {
                case SOFTWARE:
                    modeAllowsSpeed = this.player.isSoftwareOnly();
                    break;
                case DEFAULT:
                    modeAllowsSpeed = true;
                    break;
                default:
                    modeAllowsSpeed = false;
                    break;
            }
            if (allowSpeed && modeAllowsSpeed) {
                this.player.getFileItem().setPlaybackSpeed(speed, true);
            }
        }
    }

    /**
     * Always adds the keep-screen-on flag, whatever the argument. The argument only picks the
     * button backlight: true gives -1 (no override) and false gives 0 (off). onPause passes true
     * and onResume passes false.
     */
    private void setKeepScreenOn(boolean systemButtonBrightness) {
        Window window = getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        windowParams.buttonBrightness = (systemButtonBrightness ? -1.0F : 0.0F);
        window.setAttributes(windowParams);
    }

    /**
     * Only displays the level; the caller has already set the volume. Levels from 0 to
     * getMaxVolume show, for example, "Volume\n(7/15)", with the counter at 70% size. Out-of-range
     * levels or a missing view show nothing.
     */
    private boolean adjustVolume(float volumeLevel) {
        if (volumeLevel >= 0.0F && volumeLevel <= this.player.getMaxVolume() && this.videoView != null) {
            String name = DeviceUtils.getString(this, R.string.volume, "Volume");
            String displayText = name + "\n";
            Spannable displaySpan = new SpannableString(displayText + String.format("(%d/%d)", (int) volumeLevel, (int) this.player.getMaxVolume()));
            displaySpan.setSpan(new RelativeSizeSpan(0.7F), displayText.length(), displaySpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (DeviceUtils.isTablet()) {
                this.videoView.showSubtitleText(displaySpan, 40.0F);
            } else {
                this.videoView.showSubtitleText(displaySpan, 28.0F);
            }
        }
        return true;
    }

    /**
     * Shows the target time and the offset but does not seek. The key handler follows it with
     * applySeekOffset. For example, at 60000 ms with an offset of -10000 the target is 50000. A
     * target of zero or less shows "00:00:00".
     */
    private void showSeekOverlay(float delta) {
        int curPos = this.videoView.getCurrentPosition();
        float scale = this.controlOverlay.adjustSeekOffset(delta);
        int total = curPos + (int) scale;
        String timeText = total > 0 ? DeviceUtils.formatTime(total) : "00:00:00";
        String deltaText = "(" + DeviceUtils.formatTimeDelta((long) scale) + ")";
        String msg = timeText + "\n" + deltaText;
        Spannable display = new SpannableString(msg);
        display.setSpan(new RelativeSizeSpan(0.7F), timeText.length(), msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (DeviceUtils.isTablet()) this.videoView.showSubtitleText(display, 40.0F);
        else this.videoView.showSubtitleText(display, 28.0F);
    }

    void showErrorDialog(String message) {
        AlertDialog.Builder errorDialog = new AlertDialog.Builder(this);
        errorDialog.setTitle("Error");
        errorDialog.setMessage(message);
        // The dialog cannot be cancelled, so only the yes button's ErrorDialogOkListener closes
        // it.
        errorDialog.setCancelable(false);
        errorDialog.setPositiveButton(R.string.yes, new ErrorDialogOkListener(this));
        errorDialog.create();
        errorDialog.show();
    }

    /**
     * Maps "Default", "Sans", "Serif" and "Monospace" to built-in faces and treats any other name
     * as a font file path. If the file fails to load, the view gets DEFAULT and the session stores
     * "Default", so later calls no longer try the file. A null name also stores "Default".
     */
    final void applySubtitleTypeface() {
        Typeface tf = Typeface.DEFAULT;
        if (this.subtitleView == null) {
            return;
        }
        String fontName = this.player.getSubtitleFont();
        if (fontName != null) {
            if (fontName.equals("Default")) {
                tf = Typeface.DEFAULT;
            } else if (fontName.equals("Sans")) {
                tf = Typeface.SANS_SERIF;
            } else if (fontName.equals("Serif")) {
                tf = Typeface.SERIF;
            } else if (fontName.equals("Monospace")) {
                tf = Typeface.MONOSPACE;
            } else {
                try {
                    Typeface custom = Typeface.createFromFile(fontName);
                    this.subtitleView.setTypeface(custom);
                    return;
                } catch (Exception e) {
                    try {
                        this.subtitleView.setTypeface(Typeface.DEFAULT);
                    } catch (Exception ignored) {
                    }
                    this.player.setSubtitleFont("Default");
                    return;
                }
            }
        } else {
            this.player.setSubtitleFont("Default");
        }
        try {
            this.subtitleView.setTypeface(tf);
        } catch (Exception ignored) {
        }
    }

    final void applyZoom(float delta) {
        // Passes the change in finger spacing, in pixels, straight to the view's zoom.
        this.videoView.zoomBy(delta);
    }

    private void saveCurrentPosition() {
        if (videoView != null) {
            int pos = this.videoView.getCurrentPosition();
            // Only positive positions are stored, so a view that has not started does not
            // overwrite a saved resume point with 0.
            if (pos > 0) {
                savePlayPosition(pos);
            }
        }
    }

    // Merges the subtitle tracks found by the playback thread into the track list and updates the selection.
    static void onSubtitlesLoaded(PlayerActivity activity) {
        boolean subtitleAvailable = false;
        TrackList trackList = activity.player.getTrackList();
        if (trackList == null) {
            trackList = new TrackList();
        }
        if (activity.playbackThread != null) {
            TrackList loadedTracks = activity.playbackThread.getTrackList();
            // Chooses a first selection only when none exists. With loaded tracks, auto-select
            // with a default track, or no auto-select, calls (false, 0, -1), and auto-select
            // without a default calls (false, 0, 1). With no loaded tracks it calls (true, 0, -1).
            if (activity.player.getSubtitleSelection() == null) {
                if (loadedTracks != null && loadedTracks.tracks.size() > 0) {
                    if (activity.player.isSubtitleAutoSelect()) {
                        if (activity.playbackThread.hasDefaultTrack()) {
                            activity.player.selectSubtitle(false, 0, -1);
                        } else {
                            activity.player.selectSubtitle(false, 0, 1);
                        }
                    } else {
                        activity.player.selectSubtitle(false, 0, -1);
                    }
                } else {
                    activity.player.selectSubtitle(true, 0, -1);
                }
            }
            if (loadedTracks != null) {
                // keep only the embedded tracks, then append the loaded ones
                Vector<MediaTrack> embeddedTracks = new Vector<>();
                for (int i = 0; i < trackList.tracks.size(); i++) {
                    MediaTrack track = trackList.tracks.get(i);
                    if (track != null && track.embedded) {
                        embeddedTracks.add(track);
                    }
                }
                // Replacing the list drops the tracks from any earlier load, so repeated loads do
                // not pile up duplicates. Embedded tracks keep their positions at the front.
                trackList.tracks = embeddedTracks;
                for (int i = 0; i < loadedTracks.tracks.size(); i++) {
                    trackList.tracks.add(loadedTracks.getTrack(i));
                }
            }
            // The merged list is stored only when a timer exists; without one, the fresh empty
            // list stays local.
            activity.player.setTrackList(trackList);
        }
        if (activity.pendingSubtitleSelection != null) {
            activity.player.selectSubtitle(activity.pendingSubtitleSelection.embedded,
                    activity.pendingSubtitleSelection.firstIndex, activity.pendingSubtitleSelection.secondIndex);
            activity.pendingSubtitleSelection = null;
        }
        if (trackList != null) {
            activity.player.setSubtitleTrackCount(trackList.countType("Subtitle"));
        }
        // The overlay's center stays locked unless subtitles are visible and there is either an
        // external subtitle track or an embedded one with embedded display on.
        if (activity.player.getSubtitleTrackCount() > 0) {
            TrackList currentTracks = activity.player.getTrackList();
            int embeddedCount = currentTracks.countTypeFlagged(true, "Subtitle");
            int externalCount = currentTracks.countTypeFlagged(false, "Subtitle");
            if (activity.player.isSubtitleVisible()) {
                if (externalCount > 0) {
                    subtitleAvailable = true;
                } else if (embeddedCount > 0 && activity.player.isEmbeddedSubtitleVisible()) {
                    subtitleAvailable = true;
                }
            }
        }
        activity.controlOverlay.setCenterLocked(!subtitleAvailable);
    }

    /**
     * Stops the old timer, blanks the shown text, then builds a new timer with the same listener.
     */
    static void reloadSubtitles(PlayerActivity activity) {
        if (activity.playbackThread != null) {
            activity.playbackThread.stop();
            activity.playbackThread = null;
        }
        if (activity.subtitleView != null) {
            activity.subtitleView.setRubyText("");
        }
        activity.playbackThread = new PlaybackTimer(activity.player.getContext(), activity.videoView, activity.subtitleView, activity.player);
        activity.playbackThread.setListener(activity.subtitleLoadListener);
        // Clearing the selection before the new thread starts means the first-selection step in
        // onSubtitlesLoaded runs again on its next call.
        activity.player.clearSubtitleSelection();
        if (activity.videoView != null) {
            activity.videoView.setSubtitleIndex(0);
        }
        new Thread(activity.playbackThread).start();
    }

    /**
     * Steps must run in this order: clear the resume point on first play, resolve and apply the
     * decoder mode, rebuild the overlay and subtitle views, restart the timer thread, wire the
     * listeners, adjust the mode for remote sources, then set the source and queue the starting
     * seek.
     */
    public final void startPlayback() {
        FileItem fileItem;
        DecodeMode decodeMode;
        {
            if (firstPlay) {
                // Stored before fileItem is read below, so the resume branch sees position 0 on a
                // first play.
                this.player.getFileItem().setPlayPosition(0, true);
                firstPlay = false;
            }

            fileItem = this.player.getFileItem();

            decodeMode = resolveDecoderMode(fileItem);
            try {
                DiceLoadLibrary.getBuildProperty("ro.board.platform");
            } catch (Exception ignored) {
            }
            this.player.applyDecodeMode(decodeMode);
            this.videoView.setPlayerOptions(this.player);
            this.videoView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            this.controlOverlay = new PlayerOverlayController(this);

            this.controlOverlay.setControlListener(this.controlListener);
            this.videoView.setMediaController(this.controlOverlay);
            // Clears the previous subtitle container; the new overlay attaches to this container
            // after the timer starts.
            this.videoContainer.removeAllViews();

            Display display = getWindowManager().getDefaultDisplay();
            int displayWidth = display.getWidth();
            int displayHeight = display.getHeight();

            FrameLayout subtitleContainer = new FrameLayout(this);

            this.subtitleView = new RubyTextLayout(this);
            this.subtitleView.setGravity(this.player.getGravity());
            this.subtitleView.setTextColor(this.player.getTextColor());
            this.subtitleView.setTextSize(this.player.getTextSize());
            this.subtitleView.setCellBackgroundColor(this.player.getBackgroundColor());
            this.subtitleView.setBold(this.player.isBold());
            this.subtitleView.setShadow(this.player.isShadow());
            this.subtitleView.setWrapText(this.player.isWrapText());
            this.subtitleView.setRubyEnabled(this.player.isRubyEnabled());
            applySubtitleTypeface();

            // Paths ending in ".mp3" (case-sensitive) get a subtitle area filling the whole
            // display, centered. Every other path gets a bottom-anchored area.
            if (this.player.getFilePath().endsWith(".mp3")) {
                try {
                    this.subtitleView.setGravity(Gravity.CENTER);
                    subtitleContainer.addView(this.subtitleView, new FrameLayout.LayoutParams(displayWidth, displayHeight, Gravity.CENTER));
                    this.videoContainer.addView(subtitleContainer, new FrameLayout.LayoutParams(displayWidth, displayHeight, Gravity.CENTER));
                } catch (Exception ignored) {
                }
            } else {
                try {
                    this.subtitleView.setGravity(Gravity.CENTER);
                    this.subtitleView.resetLineMode();
                } catch (Exception ignored) {
                }
                this.player.resetSubtitles();
                try {
                    // The bottom margin is the screen height minus one subtitle line height;
                    // alignSubtitle recomputes the same value.
                    this.player.setBottomMargin(this.player.getScreenHeight() - this.subtitleView.getRubyHeight());
                    this.subtitleView.setPadding(0, 0, 0, this.player.getBottomPadding());
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    this.subtitleView.setLayoutParams(layoutParams);
                    this.subtitleView.setOnTouchListener(new TouchListener(this));
                } catch (Exception ignored) {
                }
                try {
                    // ORing in BOTTOM anchors the subtitles to the bottom edge and keeps the
                    // session's horizontal gravity.
                    int gravity = this.player.getGravity() | Gravity.BOTTOM;
                    subtitleContainer.addView(this.subtitleView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, gravity));
                    this.videoContainer.addView(subtitleContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, gravity));
                } catch (Exception ignored) {
                }
            }
        }

        if (this.playbackThread != null) {
            this.playbackThread.stop();
            this.playbackThread = null;
        }
        this.playbackThread = new PlaybackTimer(this, this.videoView, this.subtitleView, this.player);
        this.playbackThread.setListener(this.subtitleLoadListener);
        new Thread(this.playbackThread).start();

        this.controlOverlay.attachTo(this.videoContainer);
        this.videoView.setPreparedListener(this.preparedListener);
        this.videoView.setCompletionListener(this.completionListener);
        this.videoView.setErrorListener(this.errorListener);
        this.videoView.setSubtitleListener(this.subtitleListener);
        this.videoView.setMenuRequestListener(this.menuRequestListener);

        this.videoView.setAspectMode(this.player.getAspectMode());
        this.videoView.setSpeed(this.player.getPlaybackSpeed());

        {
            // A file-descriptor source cannot use STOCK, so STOCK becomes DEFAULT. The mode is
            // then applied again, because it may differ from the one applied earlier.
            if ((this.remoteSource != null) && (decodeMode == DecodeMode.STOCK)) {
                decodeMode = DecodeMode.DEFAULT;
            }
            this.player.applyDecodeMode(decodeMode);
            this.videoView.setRenderType(decodeMode);
        }
        try {
            this.videoView.setDataSourceFd(this.remoteSource);
            this.videoView.setVideoPath(this.player.getFilePath());

            // The forced position is in seconds and takes priority over resume. It is backed off 3
            // s when it is at least 3: 125 becomes 122, queued as 122000 ms. Values 0 to 2 are
            // kept as they are.
            long forcePosition = this.player.getForcePosition();
            {
                if (forcePosition >= 0L) {
                    if (forcePosition >= 3L) {
                        forcePosition -= 3L;
                    }
                    this.videoView.setPendingSeek((int) forcePosition * 1000);
                } else if ((this.player.isResumeEnabled()) || (this.popupPlayed)) {

                    int resumePosition;
                    {
                        if (fileItem != null) {
                            resumePosition = (int) fileItem.getPlayPosition();
                        } else {
                            resumePosition = 0;
                        }
                        // Stored positions are in milliseconds and are backed off 3000 when at
                        // least 3000: 65000 becomes 62000. A null file item resumes at 0.
                        if (resumePosition >= 3000) {
                            resumePosition -= 3000;
                        }
                        this.videoView.setPendingSeek(resumePosition);
                    }
                }
            }
        } catch (IllegalStateException ignored) {
        } catch (IllegalArgumentException ignored) {
        }
    }

    public final void openMedia(Context context, Uri uri, final String opendFilePath, String subtitlePath) {
        this.loadingDialog = LoadingDialog.create(this, "");

        String scheme = uri.getScheme();

        // smb and ftp URIs open on a background thread through RemoteOpenRunnable. Any other
        // scheme, including none, sets the path and calls startPlayback on the calling thread.
        if ((scheme != null && scheme.equals("smb")) || (scheme != null && scheme.equals("ftp"))) {
            Runnable task = new RemoteOpenRunnable(this, opendFilePath, subtitlePath, context, uri);
            new Thread(task).start();
        } else {

            this.player.setSourcePath(opendFilePath);
            // An external subtitle is attached only when its path is non-empty.
            if ((subtitlePath != null) && (subtitlePath.length() > 0)) {
                this.player.getFileItem().addSubtitle(subtitlePath, true);
            }
            this.remoteSource = null;
            startPlayback();
        }
    }

    /**
     * Opens a path with no subtitle, as the remote previous/next commands do.
     */
    public final void openMedia(String path) {
        openMedia(this, Uri.parse(path), path, null);
    }

    /**
     * Puts the subtitle back at the bottom margin and padding that startPlayback gives it.
     */
    final void alignSubtitle() {
        if (this.subtitleView == null) {
            return;
        }
        this.player.resetSubtitles();
        this.player.setBottomMargin(this.player.getScreenHeight() - this.subtitleView.getRubyHeight());
        this.subtitleView.setPadding(0, 0, 0, this.player.getBottomPadding());
    }

    /**
     * Shows the play or pause icon that matches the player.
     */
    final void updatePlayStatus() {
        if (this.controlOverlay != null) {
            this.controlOverlay.updatePlayPauseIcon();
        }
    }

    public final PlayerSession getPlayer() {
        return this.player;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    private long lastBackPressTime = 0;

    /**
     * Needs two presses within 3000 ms to leave. For example, a press at t=10000 followed by one
     * at 12000 gives a gap of 2000 and exits. Exiting resets the timestamp to 0. finish runs only
     * when the video view exists.
     */
    @Override
    public void onBackPressed() {
        long curTime = System.currentTimeMillis();
        long gapTime = curTime - lastBackPressTime;

        if (gapTime > 3000) {
            lastBackPressTime = curTime;
        } else {
            lastBackPressTime = 0;

            // Position and speed are saved while the view still holds them, before stopPlayback.
            saveCurrentPosition();
            savePlaybackSpeed(player.getPlaybackSpeed());

            if (playbackThread != null) {
                playbackThread.stop();
                playbackThread = null;
            }

            if (videoView != null) {
                videoView.stopPlayback();

                if (remoteSource != null) {
                    try {
                        remoteSource.close();
                    } catch (Exception ignored) {
                    }
                    remoteSource = null;
                }
                finish();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Writes the chosen locale back into the new configuration and the resources, so a system
        // change does not switch the UI language.
        if (forcedLocale != null) {
            newConfig.locale = forcedLocale;
            Locale.setDefault(forcedLocale);
            getBaseContext().getResources().updateConfiguration(newConfig, getBaseContext().getResources().getDisplayMetrics());
        }

        boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (this.controlOverlay != null) {
            this.controlOverlay.setLandscape(isLandscape);
        }
        // Shows the current subtitle again after the layout changes.
        if (this.subtitleListener != null) {
            this.subtitleListener.onSubtitleShow();
        }
        if (this.player != null) {
            this.player.onConfigChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences prefs = getSharedPreferences("DICE_SETTINGS", MODE_PRIVATE);
        firstPlay = getIntent().getBooleanExtra("FIRST_PLAY", false);

        // With "force_english" on, the locale resolves from "en"; otherwise it resolves from the
        // current configuration's language.
        if (prefs.getBoolean("force_english", false)) {
            this.forcedLocale = DeviceUtils.resolveLocale(this, getBaseContext().getResources(), "en");
        } else {
            Configuration currentConfig = getBaseContext().getResources().getConfiguration();
            this.forcedLocale = DeviceUtils.resolveLocale(this, getBaseContext().getResources(), currentConfig.locale.getLanguage());
        }

        if (DeviceUtils.isTablet()) {
            // requestFeature has to come before setContentView below, or the platform rejects it.
            getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
            setTheme(R.style.Theme_DicePlayer);
        }

        // FLAG_SECURE stops screenshots of this window and keeps it off non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        this.destroyed = false;

        setContentView(R.layout.midp_playfrom_external_app);
        this.videoContainer = ((FrameLayout) findViewById(R.id.midp_surfaceHolder));
        this.videoView = ((VideoView) findViewById(R.id.midp_videoview));

        String filePath = getIntent().getStringExtra("FILE_PATH");

        if (filePath == null) {
            filePath = getIntent().getDataString();
            if (filePath != null) {
                if (filePath.startsWith("http://") && filePath.endsWith(".m3u8")) {
                    filePath = filePath.replace("http://", "httplive://");
                }
            } else {
                String msg = DeviceUtils.getString(this, R.string.unknown_error, "Unknown error");
                showErrorDialog(msg);
                return;
            }
        }

        prefs = getSharedPreferences("DICE_SETTINGS", MODE_PRIVATE);

        // A missing "FileExtension_wmv" entry (-1) is taken to mean the per-extension defaults
        // were never written, so all of them are set up.
        int sampleEntry = prefs.getInt("FileExtension_wmv", -1);
        if (sampleEntry == -1) {
            AppUtils.initFileExtensions(getApplicationContext());
        }
        if (this.videoView != null) {
            boolean fineSeek = prefs.getBoolean("preference_key_fineseek", false);
            this.videoView.setFineSeekEnabled(fineSeek);
        }
        Intent intent = getIntent();
        this.player = new PlayerSession(this);
        this.player.setReady(false);

        ((DicePlayerApplication) getApplication()).setState(this.player);
        this.player.setStartedFromSplash(intent.getBooleanExtra("START_FROM_SPLASH", false));
        // The decoder mode comes from SELECTED_FORCECODEC, with -1 passed to DecodeMode.fromValue
        // when the extra is absent.
        this.player.setDecodeMode(DecodeMode.fromValue(intent.getIntExtra("SELECTED_FORCECODEC", -1)));
        this.player.setForcePosition(intent.getLongExtra("SELECTED_FORCEPOSITION", -1L));
        String externalSubtitlePath = intent.getStringExtra("SELECTED_SUBTITLE_PATH");

        this.player.setRoadplayType(intent.getIntExtra("ROADPLAY_TYPE", -1));
        this.forceSpeed = intent.getIntExtra("FORCE_SPEED", -10);
        this.player.setAspectMode(intent.getIntExtra("SCREEN_SIZE", this.player.getAspectMode()));

        // Only indexes above 0 are applied, so an index of 0 is treated the same as a missing
        // extra; the subtitle index below follows the same rule.
        int audioTrackIndex = intent.getIntExtra("SELECTED_AUDIOTRACK_INDEX", -1);
        if (audioTrackIndex > 0) {
            this.player.setAudioTrack(audioTrackIndex);
        }
        int subtitleIndex1 = intent.getIntExtra("SUBTITLE_INDEX1", -1);

        if (subtitleIndex1 > 0) {

            boolean isEmbedded = intent.getBooleanExtra("SUBTITLE_ISEMBEDDED", false);
            int subtitleIndex2 = intent.getIntExtra("SUBTITLE_INDEX2", -1);
            this.pendingSubtitleSelection = new TrackSelection(isEmbedded, subtitleIndex1, subtitleIndex2);
        } else {
            this.pendingSubtitleSelection = null;
        }
        this.popupPlayed = intent.getBooleanExtra("POPUP_PLAYED", false);

        // Only when URL conversion is on does the path go through normalizeSourceUri, which may
        // also set the decoder mode. A null result stops startup with an error.
        if (this.player.isUrlConversionEnabled()) {
            String converted = normalizeSourceUri(filePath);
            if (converted == null) {
                showErrorDialog("can't open file : " + filePath);
                return;
            }
            filePath = converted;
        }
        // A roadplay type of 0 applies the stored brightness through adjustBrightness, which
        // ignores levels outside 30 to 255.
        if (this.player.getRoadplayType() == 0) {
            adjustBrightness(this.player.getBrightness());
        }

        setOrientationFromName(this.player.getOrientation());

        // Screen on and off, the two app control actions and HDMI plug events all go to
        // controlReceiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction("com.lantalia.mediaplayer.CONTROL");
        filter.addAction("com.lantalia.mediaplayer.REQUEST");
        filter.addAction("android.intent.action.HDMI_PLUGGED");

        registerReceiver(this.controlReceiver, filter);
        DicePlayerApplication application = (DicePlayerApplication) getApplication();
        if (application != null) {
            DicePlayerApplication.init(getApplicationContext());
        }
        this.gestureDetector = new GestureDetector(this, new GestureListener(this));

        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        boolean screenOn = pm.isScreenOn();
        // With the screen off, the activity finishes without opening media; otherwise the
        // keep-screen-on flag is set and the file opens.
        if (screenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            openMedia(this.player.getContext(), Uri.parse(filePath), filePath, externalSubtitlePath);
        } else {
            finish();
            if (playbackThread != null) {
                playbackThread.stop();
                playbackThread = null;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            buildOptionsMenu(menu);
        } catch (Exception ignored) {
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The catch covers the early return in onCreate, which leaves the receiver unregistered.
        if (controlReceiver != null) {
            try {
                unregisterReceiver(controlReceiver);
            } catch (IllegalArgumentException e) {
                // onCreate returned before registering it
            }
            controlReceiver = null;
        }
        // Position and speed are read from the view and saved before stopPlayback runs.
        saveCurrentPosition();
        if (this.player != null) {
            savePlaybackSpeed(this.player.getPlaybackSpeed());
        }
        if (videoView != null) {
            videoView.stopPlayback();
        }
        if (playbackThread != null) {
            playbackThread.stop();
            playbackThread = null;
        }
        if (this.remoteSource != null) {
            try {
                this.remoteSource.close();
            } catch (Exception ignored) {
            }
            this.remoteSource = null;
        }

        this.destroyed = true;
        if (this.player != null) {
            this.player.setActive(false);
        }
        finish();

        // Sends the play-end broadcast with its PLAY_END extra set to true, then clears the flag
        // so it is sent only once.
        if (sendPlayEnd) {

            Intent endIntent = new Intent("skmns.shair.agent.action.SHAIR_TV_RESPONSE").putExtra("skmns.shair.agent.extra.PLAY_END", true);

            sendBroadcast(endIntent);
            sendPlayEnd = false;
            Log.i(TAG, "PLAY_END");
        }
        Log.e(TAG, "[PlayerActivity]onDestroy==========================================");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        int offset;
        // When the screen is locked, every key is consumed, except that volume keys are passed on
        // when DeviceUtils.isVolumeKeyEnabled is false.
        if (this.player.isScreenLocked()) {
            if (((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) || (keyCode == KeyEvent.KEYCODE_VOLUME_UP)) && (!DeviceUtils.isVolumeKeyEnabled())) {
                result = false;
            } else {
                result = true;
            }
        } else {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // The seek step is in seconds and is scaled to ms. A step of 10 shows and
                    // applies -10000 or +10000 ms.
                    showSeekOverlay(this.player.getSeekStep() * -1 * 1000);
                    if (controlOverlay != null) controlOverlay.applySeekOffset();
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    showSeekOverlay(this.player.getSeekStep() * 1 * 1000);
                    if (controlOverlay != null) controlOverlay.applySeekOffset();
                    break;
                case KeyEvent.KEYCODE_SPACE:
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    // Toggles play and pause and updates the icon only when the overlay exists.
                    // The key is consumed either way.
                    if ((this.controlOverlay != null)) {
                        if (!this.videoView.isPlaying()) {
                            this.videoView.start();
                        } else {
                            this.videoView.pause();
                        }
                        this.controlOverlay.updatePlayPauseIcon();
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_UP:
                    if ((videoView != null) && (player != null) && (player.getFileItem() != null)) {
                        // Up and down change the speed step by one from the current speed, except
                        // in STOCK mode. The key is consumed either way.
                        if (this.player.getActiveDecodeMode() != DecodeMode.STOCK) {
                            offset = this.player.getPlaybackSpeed();
                            this.videoView.setSpeedStep(offset + 1);
                        }
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if ((videoView != null) && (player != null) && (player.getFileItem() != null)) {
                        if (player.getActiveDecodeMode() != DecodeMode.STOCK) {
                            offset = this.player.getPlaybackSpeed();
                            this.videoView.setSpeedStep(offset - 1);
                        }
                    }
                    return true;
                case KeyEvent.KEYCODE_BACK:
                    long curTime = System.currentTimeMillis();

                    // When isSinglePressExit returns false, back exits at once and returns false.
                    // When it returns true, back needs two presses within 3000 ms. The first press
                    // records the time and falls through to the letter-key mapping, returning
                    // false.
                    if (player.isSinglePressExit() == false) {
                        lastBackPressTime = 0;

                        saveCurrentPosition();
                        savePlaybackSpeed(player.getPlaybackSpeed());

                        if (videoView != null) {
                            videoView.stopPlayback();
                        }

                        if (playbackThread != null) {
                            playbackThread.stop();
                            playbackThread = null;
                        }
                        finish();
                        return result;
                    } else {
                        long gapTime = curTime - lastBackPressTime;

                        if (gapTime > 3000) {
                            lastBackPressTime = curTime;
                            break;
                        }
                        lastBackPressTime = 0;
                        saveCurrentPosition();
                        savePlaybackSpeed(player.getPlaybackSpeed());

                        if (videoView != null) {
                            videoView.stopPlayback();
                        }

                        if (playbackThread != null) {
                            playbackThread.stop();
                            playbackThread = null;
                        }
                        finish();
                    }
                    return true;
                default:
                    break;
            }

            // A negative dpad mode turns off the letter-key mapping below.
            if ((this.player != null)) {
                int keyMapping = this.player.getDpadMode();
                if ((keyMapping >= 0) && (this.videoView != null)) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_A: // 29
                        case KeyEvent.KEYCODE_B: // 30
                        case KeyEvent.KEYCODE_C: // 31
                        case KeyEvent.KEYCODE_D: // 32
                        case KeyEvent.KEYCODE_E: // 33
                        case KeyEvent.KEYCODE_F: // 34
                            // In mapping mode 0, A to F set an absolute speed of -5, 0, 5, 10, 15
                            // or 20. In mode 1, A and B pause and C to F start. Any other mode
                            // does nothing and skips scheduleHide.
                            if (keyMapping == 0) {
                                offset = this.player.getPlaybackSpeed();
                                switch (keyCode) {
                                    case KeyEvent.KEYCODE_A:
                                        offset = -5;
                                        break;
                                    case KeyEvent.KEYCODE_B:
                                        offset = 0;
                                        break;
                                    case KeyEvent.KEYCODE_C:
                                        offset = 5;
                                        break;
                                    case KeyEvent.KEYCODE_D:
                                        offset = 10;
                                        break;
                                    case KeyEvent.KEYCODE_E:
                                        offset = 15;
                                        break;
                                    case KeyEvent.KEYCODE_F:
                                        offset = 20;
                                        break;
                                }
                                this.videoView.setSpeedStep(offset);
                            } else {
                                if (keyMapping != 1) {
                                    break;
                                }
                                switch (keyCode) {
                                    case KeyEvent.KEYCODE_A:
                                    case KeyEvent.KEYCODE_B:
                                        if (this.videoView.isPlaying()) {
                                            this.videoView.pause();
                                        }
                                        break;
                                    case KeyEvent.KEYCODE_C:
                                    case KeyEvent.KEYCODE_D:
                                    case KeyEvent.KEYCODE_E:
                                    case KeyEvent.KEYCODE_F:
                                        if (!this.videoView.isPlaying()) {
                                            this.videoView.start();
                                            break;
                                        }
                                    default:
                                        break;
                                }
                            }
                            controlOverlay.scheduleHide();
                            break;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean fallback = false;
        boolean result;
        try {
            result = true;

            int id = item.getItemId();
            // Subtitle file item: pauses playback and opens a file browser at the "root_folder"
            // preference, defaulting to "/sdcard". fallback becomes true here, so an exception
            // from the browser still returns true.
            if (id == 2) {
                if (this.videoView != null) {
                    this.videoView.pause();
                }
                fallback = result;
                SharedPreferences settings = getSharedPreferences("DICE_SETTINGS", MODE_PRIVATE);
                String defaultDir = settings.getString("root_folder", "/sdcard");

                String title = getString(R.string.subtitle) + " @ ";
                FileBrowserDialog.show(this, defaultDir, title, FileExtensionType.FileExtensionType_Subtitle, this.onSelectListener);

            } else if (id == 4) {
                if ((this.videoView != null)) {

                    if (this.videoView.isPlaying()) {
                        this.videoView.pause();
                        showSubtitleSelectDialog(true);
                    } else {
                        showSubtitleSelectDialog(false);
                    }
                }
            } else if (id == 5) {
                if ((this.videoView != null)) {

                    if (this.videoView.isPlaying()) {
                        this.videoView.pause();
                        showAudioTrackDialog(this.player.getTrackList(), true);
                    } else {
                        showAudioTrackDialog(this.player.getTrackList(), false);
                    }
                }
            } else if (id == 1) {
                if (this.controlOverlay != null) {
                    this.controlOverlay.toggleLock();
                }
                if (DeviceUtils.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
                    invalidateOptionsMenu();
                }
                result = false;
            } else if (id == 12) {
                finish();
                if (this.playbackThread != null) {
                    this.playbackThread.stop();
                    this.playbackThread = null;
                }
                result = false;
            } else if (id == 6) {
                showSettings(SettingsCategory.DISPLAY);
            } else if (id == 8) {
                showSettings(SettingsCategory.SUBTITLE);
            } else if (id == 9) {
                showSettings(SettingsCategory.SUBTITLE_TEXT);
            } else if (id == 10) {
                showSettings(SettingsCategory.GESTURE);
            } else if (id == 11) {
                showSettings(SettingsCategory.SEEK);
            } else if (id == 7) {
                showSettings(SettingsCategory.AUDIO);
            } else if (id == 3) {
                if (this.menuRequestListener != null) {
                    this.menuRequestListener.onMenuRequested();
                }
            } else {
                result = false;
            }

        } catch (Exception e) {
            result = fallback;
        }
        return result;
    }

    @Override
    protected void onPause() {
        {
            if ((this.videoView != null) && (this.player != null)) {
                this.videoView.getCurrentPosition();
                // Saves position and speed before suspendPlayback. A failure in suspendPlayback is
                // logged, and the rest of onPause still runs.
                saveCurrentPosition();
                savePlaybackSpeed(this.player.getPlaybackSpeed());
                try {
                    this.videoView.suspendPlayback();
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
                // Without background playback allowed, pausedForDialog is marked.
                if (!this.player.isBackgroundAllowed()) {
                    this.pausedForDialog = true;
                }
            }
        }
        // Restores the system button backlight while paused; onResume switches it off again.
        setKeepScreenOn(true);

        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Rebuilt on every showing so the items follow the current lock state and track counts.
        buildOptionsMenu(menu);
        return true;
    }

    @Override
    protected void onResume() {
        Log.e(TAG, "[PlayerActivity]onResume==========================================");
        super.onResume();
        setKeepScreenOn(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Checks run in order: touch disabled consumes the event, a locked screen only shows the
        // lock control, and without custom touch only the gesture detector sees the event.
        if (this.player.isTouchDisabled()) {
            return true;
        }
        if (this.player.isScreenLocked()) {
            if (this.controlOverlay != null) {
                this.controlOverlay.show(ControlVisibility.LOCK_SHOW);
            }
            return true;
        }
        if (!this.player.isCustomTouch()) {
            return this.gestureDetector.onTouchEvent(event);
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = (int) event.getRawX();
                touchStartY = (int) event.getRawY();
                seekDeltaAccum = 0.0F;
                brightnessDeltaAccum = 0.0F;
                volumeDeltaAccum = 0.0F;
                brightnessDirection = 0;
                volumeDirection = 0;
                // The snapshots are truncated to whole numbers before the drag math uses them.
                savedVolume = ((int) this.player.getVolume());
                savedBrightness = ((int) this.player.getBrightness());
                touchMode = TouchMode.DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                touchMode = TouchMode.ZOOM;
                this.zoomDistance = getPointerDistance(event);
                this.zoomStartDistance = getPointerDistance(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == TouchMode.DRAG) {

                    int x = (int) event.getRawX();
                    int y = (int) event.getRawY();
                    int dx = x - touchStartX;
                    int dy = y - touchStartY;
                    TouchGesture newGesture = TouchGesture.NONE;
                    TouchGesture activeGesture = this.player.getActiveGesture();
                    float adx = Math.abs(dx);
                    float ady = Math.abs(dy);
                    // A move counts as vertical when |dy|/|dx| is at least 1.2, or dx is 0, and as
                    // horizontal when the ratio is at most 0.5. For example, dx=10, dy=15 (1.5) is
                    // vertical and dx=30, dy=10 (0.33) is horizontal. dx=20, dy=20 is neither and
                    // stays NONE.
                    if (((adx == 0.0F) && (ady > 0.0F)) || ((adx != 0.0F) && (ady / adx >= 1.2D))) {
                        // The half of the screen where the touch started picks the mode: 0
                        // consumes the event, 1 controls volume and 2 controls brightness.
                        if (touchStartX >= this.player.getScreenWidth() / 2) {
                            switch (this.player.getRightGestureMode()) {
                                case 0:
                                    return true;
                                case 1:
                                    newGesture = TouchGesture.VOLUME;
                                    break;
                                case 2:
                                    newGesture = TouchGesture.BRIGHT;
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            switch (this.player.getLeftGestureMode()) {
                                case 0:
                                    return true;
                                case 1:
                                    newGesture = TouchGesture.VOLUME;
                                    break;
                                case 2:
                                    newGesture = TouchGesture.BRIGHT;
                                    break;
                                default:
                                    break;
                            }
                        }
                    } else if (((adx > 0.0F) && (ady == 0.0F)) || ((ady != 0.0F) && (ady / adx <= 0.5D))) {
                        if (this.player.getSeekGestureMode() == 1) {
                            newGesture = TouchGesture.SEEK;
                        } else {
                            // With the seek gesture off, this leaves the action switch, so the
                            // event goes only to the gesture detector.
                            break;
                        }
                    }
                    // A gesture locks in once the drag passes 4 px along its axis. After that only
                    // moves of the same kind are processed, so a vertical move during a seek is
                    // ignored.
                    if (activeGesture == TouchGesture.NONE) {
                        switch (newGesture) {
                            case SEEK:
                                if (adx > 4.0F) {
                                    this.player.setActiveGesture(newGesture);
                                    activeGesture = newGesture;
                                }
                                break;
                            case VOLUME:
                            case BRIGHT:
                                if (ady > 4.0F) {
                                    this.player.setActiveGesture(newGesture);
                                    activeGesture = newGesture;
                                }
                                break;
                        }
                    }

                    int duration;
                    if (activeGesture == newGesture) {
                        switch (activeGesture) {
                            case SEEK:
                                if ((this.player.getScreenWidth() != 0) && (this.videoView != null) && (this.controlOverlay != null)) {

                                    duration = this.videoView.getDuration();
                                    int pos = this.videoView.getCurrentPosition();
                                    if (duration != 0) {
                                        int ffInterval;
                                        // Seek range 0 means half the duration and -1 means the
                                        // whole duration; anything else is in ms, capped at the
                                        // duration. A full-width drag covers this span. For
                                        // example, 600000 ms with range 0 gives 300000, and a
                                        // further 100 px on a 1000 px screen adds 30000 ms.
                                        if (this.player.getSeekRange() == 0) {
                                            ffInterval = (int) (duration * 0.5D);
                                        } else {
                                            if (this.player.getSeekRange() == -1) {
                                                ffInterval = duration;
                                            } else {
                                                ffInterval = this.player.getSeekRange();
                                            }
                                        }
                                        if (ffInterval > duration) {
                                            ffInterval = duration;
                                        }
                                        // Seeking is shown only while at least 5000 ms remain
                                        // after the current position.
                                        pos += 5000;
                                        if (pos <= duration) {
                                            float seekOffset = ffInterval * (dx - this.seekDeltaAccum) / this.player.getScreenWidth();
                                            showSeekOverlay(seekOffset);
                                            this.seekDeltaAccum = dx;
                                        }
                                    }
                                }
                                break;
                            case VOLUME: {
                                float delta = dy;
                                float startVolume = this.savedVolume;
                                int direction = 0;
                                if (this.player.getScreenHeight() != 0) {
                                    float diff = delta - this.volumeDeltaAccum;
                                    if (diff > 0.0F) {
                                        direction = 1;
                                    } else if (diff < 0.0F) {
                                        direction = -1;
                                    }
                                    // a change of drag direction restarts the gesture from the current volume
                                    if ((this.volumeDirection != 0) && (direction != this.volumeDirection)) {
                                        touchStartY = y;
                                        this.savedVolume = this.player.getVolume();
                                        this.volumeDeltaAccum = 0.0F;
                                        this.volumeDirection = 0;
                                        break;
                                    }
                                    // Dragging up (negative dy) raises the volume. The step is -24
                                    // × dy / getScreenHeight(). For example, dy=-100 with
                                    // getScreenHeight()=800 gives +3 above the volume at touch-down.
                                    int step = (int) (-24.0F * delta / this.player.getScreenHeight());
                                    this.player.setVolume(step + startVolume);
                                    adjustVolume(this.player.getVolume());
                                    this.volumeDeltaAccum = delta;
                                    this.volumeDirection = direction;
                                }
                                break;
                            }
                            case BRIGHT: {
                                float delta = dy;
                                float startBrightness = this.savedBrightness;
                                int direction = 0;
                                if (this.player.getScreenHeight() != 0) {
                                    float diff = delta - this.brightnessDeltaAccum;
                                    if (diff > 0.0F) {
                                        direction = 1;
                                    } else if (diff < 0.0F) {
                                        direction = -1;
                                    }
                                    if ((this.brightnessDirection != 0) && (direction != this.brightnessDirection)) {
                                        touchStartY = y;
                                        this.savedBrightness = this.player.getBrightness();
                                        this.brightnessDeltaAccum = 0.0F;
                                        this.brightnessDirection = 0;
                                        break;
                                    }
                                    // Only the drag's sign matters. Up adds 16 and down subtracts
                                    // 16 from the snapshot, so one drag moves at most one step
                                    // until a reversal takes a new snapshot. For example, a
                                    // snapshot of 128 dragged up gives 144.
                                    int step = 0;
                                    if (delta > 0.0F) {
                                        step = -1;
                                    } else if (delta < 0.0F) {
                                        step = 1;
                                    }
                                    this.player.setBrightness(step * 16 + startBrightness);
                                    adjustBrightness(this.player.getBrightness());
                                    this.brightnessDeltaAccum = delta;
                                    this.brightnessDirection = direction;
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    }
                } else if (touchMode == TouchMode.ZOOM) {
                    // Zoom runs only on API 11 and above. The start distance is reset after each
                    // applied step, so each call gets only the change since the last one; spacings
                    // of 5 px or less are ignored.
                    if (DeviceUtils.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
                        this.zoomDistance = getPointerDistance(event);
                        float delta = this.zoomDistance - this.zoomStartDistance;
                        if ((this.zoomDistance > 5.0F) && (touchMode == TouchMode.ZOOM)) {
                            applyZoom(delta);
                            this.zoomStartDistance = getPointerDistance(event);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                touchMode = TouchMode.NONE;
                break;
            case MotionEvent.ACTION_UP:
                if (this.player.getActiveGesture() != TouchGesture.NONE) {
                    // The message is obtained before removeMessages, which clears only queued
                    // ones. The new message is then sent, so just one is pending.
                    Message msg = this.uiHandler.obtainMessage(0);
                    this.uiHandler.removeMessages(0);
                    this.uiHandler.sendMessage(msg);
                }
                touchMode = TouchMode.NONE;
                break;
            default:
                break;
        }
        // Every event that reaches here also goes to the gesture detector, so taps are still
        // detected during custom gestures; the detector's result is returned.
        return this.gestureDetector.onTouchEvent(event);
    }
}
