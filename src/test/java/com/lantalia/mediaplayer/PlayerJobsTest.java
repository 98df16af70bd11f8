/*
 * Drives PlayerActivity through Robolectric for the player's main jobs: opening and resuming,
 * on-screen and key controls, broadcast remote control, end of media and errors. Every test relies
 * on setUp, which installs the codec pack, posts a sticky battery broadcast and registers FILE
 * with the shadow media player as 60 s long. open() starts the activity with the FILE_PATH extra,
 * runs the main looper and then fires surfaceCreated on the video view, after which playback is
 * expected to be under way. Time moves only through idle and idleFor on the main looper, so
 * delayed work such as completion runs only when a test advances the clock. PlayerMoreTest and
 * SettingsPlayerTest reuse these static helpers.
 */
package com.lantalia.mediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;

/**
 * The player's jobs through PlayerActivity as the program joins it. The host's part: the media
 * files are registered with Robolectric's media player (length 60 s).
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerJobsTest {
    /**
     * Registered in setUp; any other path must be registered, or given an exception, before it is
     * opened.
     */
    static final String FILE = "/sdcard/Movies/clip.avi";

    Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        host();
        register(FILE);
    }

    /** The device's part: the codec pack and a battery state (sticky, as the system keeps it). */
    static void host() {
        Start.installCodecPack();
        // Sticky, so a receiver registered later, when the activity starts, is still handed the
        // level of 80.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80));
    }

    static void register(String path) {
        // 60000 ms long with a preparation delay of 0, so prepare completes as soon as the looper
        // runs.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60000, 0);
        // Registered both as a plain path and as a Uri, because ShadowMediaPlayer matches the
        // exact DataSource and the player may set either form.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), info);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(path)), info);
    }

    static void idle() {
        // Runs every task already due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long ms) {
        // Moves the main looper's clock forward by ms, running each delayed task as it falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Starts the player on a path as the browser does, and gives it its surface (the host's part). */
    static ActivityController<PlayerActivity> open(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtra("FILE_PATH", path);
        // setup() takes the activity through create, start and resume and makes its window
        // visible.
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        // Lets the start-up work posted by the activity run before the surface is handed over.
        idle();
        giveSurface(controller.get().videoView);
        return controller;
    }

    /** The host's part: the video view's surface exists. */
    static void giveSurface(VideoView view) {
        // Skipped when a holder is already set, so a second call does not create the surface
        // twice.
        if (view.surfaceHolder == null) {
            ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder();
            // Each callback registered on the fake holder, the video view's included, is told that
            // the surface now exists.
            for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
                callback.surfaceCreated(holder);
            }
        }
        idle();
    }

    /**
     * Depth-first over the view tree, matching any TextView whose text contains the given text.
     */
    static boolean showsText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static boolean titleShows(PlayerActivity activity, String text) {
        // The title may be drawn inside the window or set on the action bar, and either one
        // counts.
        return showsText(activity.getWindow().getDecorView(), text)
                || (activity.getActionBar() != null && String.valueOf(activity.getActionBar().getTitle()).contains(text));
    }

    static void key(PlayerActivity activity, int code) {
        // Only the down event is delivered; no matching up event follows.
        activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    /** Job 1: open, prepare, play, show name and duration; leaving saves the position and the next open resumes. */
    @Test
    public void opensLocalFileAndResumesWhereItLeft() {
        ActivityController<PlayerActivity> controller = open(FILE);
        PlayerActivity activity = controller.get();

        // A null field means the loading dialog was dismissed and cleared once preparing finished.
        assertNull("loading dialog dismissed", activity.loadingDialog);
        assertTrue(activity.videoView.isPlaying());
        assertTrue(titleShows(activity, "clip.avi"));
        activity.controlOverlay.show(ControlVisibility.UNLOCK_SHOW);
        // One second passes so the bottom bar's time texts are refreshed before the 60 s duration
        // is looked for.
        idleFor(1000);
        assertTrue(showsText(activity.controlOverlay.bottomBar, activity.controlOverlay.bottomBar.formatTime(60000)));

        // With 1 s already spent, playback reaches about 21 s here, inside the 20 s to 30 s window
        // the saved position must fall in.
        idleFor(20000);
        controller.pause().stop().destroy();
        long saved = new FileItem(FILE, context).getPlayPosition();
        assertTrue("saved " + saved, saved >= 20000 && saved < 30000);

        // The new open must resume before the saved point and at most 3 s ahead of it; with 21000
        // saved, 18000 to 20999 passes.
        PlayerActivity again = open(FILE).get();
        int resumed = again.videoView.getCurrentPosition();
        assertTrue("resumed at " + resumed, resumed >= saved - 3000 && resumed < saved);
    }

    /** Job 3: play/pause, seek, speed, aspect mode, lock and the volume drag. */
    @Test
    public void controlsDrivePlayback() {
        // the user's gesture setting: vertical drags on the right half change the volume
        // and on the left half the brightness, from 100
        context.getSharedPreferences("DICE_SETTINGS", 0).edit().putInt("gesture_right_options", 1)
                .putInt("gesture_left_options", 2).putInt("dice_brightValue", 100).commit();
        PlayerActivity activity = open(FILE).get();
        VideoView video = activity.videoView;
        activity.controlOverlay.show(ControlVisibility.UNLOCK_SHOW);
        idle();
        View bar = activity.controlOverlay.bottomBar;

        // the layout's ids: skipForward is play/pause, skipBackward fast-forward
        bar.findViewById(R.id.skipForward).performClick();
        // The click pauses playback, and the space key below must start it again.
        assertFalse(video.isPlaying());
        key(activity, KeyEvent.KEYCODE_SPACE);
        assertTrue(video.isPlaying());

        SeekBar seekBar = (SeekBar) bar.findViewById(R.id.mediacontroller_progress);
        SeekBar.OnSeekBarChangeListener scrub = shadowOf(seekBar).getOnSeekBarChangeListener();
        // The start and stop tracking calls bracket the change the way a user's drag would.
        scrub.onStartTrackingTouch(seekBar);
        scrub.onProgressChanged(seekBar, 166, true);
        scrub.onStopTrackingTouch(seekBar);
        idle();
        // Progress 166 must land near 9960 ms, that is 166 × 60000 / 1000 on the 60 s clip.
        assertTrue(Math.abs(video.getCurrentPosition() - 9960) < 100);
        bar.findViewById(R.id.skipBackward).performClick();
        idle();
        // getSeekStep is in seconds; fast-forward must land one step past 9960 ms, give or take a
        // second.
        int step = activity.player.getSeekStep() * 1000;
        assertTrue(Math.abs(video.getCurrentPosition() - (9960 + step)) < 1000);

        key(activity, KeyEvent.KEYCODE_DPAD_UP);
        key(activity, KeyEvent.KEYCODE_DPAD_UP);
        // Two DPAD_UP presses must leave the playback speed at 2.
        assertEquals(2, activity.player.getPlaybackSpeed());

        int aspect = activity.player.getAspectMode();
        bar.findViewById(R.id.scaleMode).performClick();
        // The aspect mode cycles through six values, so from 5 a click returns it to 0.
        assertEquals((aspect + 1) % 6, activity.player.getAspectMode());

        // While the lock is on, the space key must not pause playback.
        activity.controlListener.onLockChanged(true);
        key(activity, KeyEvent.KEYCODE_SPACE);
        assertTrue("locked: key refused", video.isPlaying());
        activity.controlListener.onLockChanged(false);

        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Starting from 5 leaves room to observe the volume rise.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // Three quarters of the width lies in the right half, the volume side.
        int x = activity.player.getScreenWidth() * 3 / 4;
        long t = SystemClock.uptimeMillis();
        activity.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 400, 0));
        activity.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, 390, 0));
        // The drag covers 60 px upward in all, from y 400 to 340, and must raise the volume above
        // 5.
        activity.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, 340, 0));
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 5);
        activity.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, 340, 0));
        idle();

        // a longer upward drag still moves the brightness one step of 16 from touch-down
        x = activity.player.getScreenWidth() / 4;
        activity.onTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_DOWN, x, 400, 0));
        // The moves reach y 390, 360, 330 and 300.
        for (int y = 390; y >= 300; y -= 30) {
            activity.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        assertEquals(116, activity.player.getBrightness(), 0.01F);
    }

    /** Job 5: the CONTROL broadcast's extras and the REQUEST for the current time. */
    @Test
    public void broadcastsControlThePlayer() {
        ActivityController<PlayerActivity> controller = open(FILE);
        PlayerActivity activity = controller.get();
        VideoView video = activity.videoView;

        // Each CONTROL broadcast carries one command as a boolean or int extra, delivered when the
        // looper runs.
        context.sendBroadcast(new Intent("com.lantalia.mediaplayer.CONTROL").putExtra("PAUSE", true));
        idle();
        assertFalse(video.isPlaying());
        context.sendBroadcast(new Intent("com.lantalia.mediaplayer.CONTROL").putExtra("PLAY", true));
        idle();
        assertTrue(video.isPlaying());
        // SEEK is a percentage: 50 of the 60 s clip is 30000 ms.
        context.sendBroadcast(new Intent("com.lantalia.mediaplayer.CONTROL").putExtra("SEEK", 50));
        idle();
        assertTrue(Math.abs(video.getCurrentPosition() - 30000) < 1000);
        // Both SPEEDUP commands are sent before a single idle, and both must apply.
        context.sendBroadcast(new Intent("com.lantalia.mediaplayer.CONTROL").putExtra("SPEEDUP", true));
        context.sendBroadcast(new Intent("com.lantalia.mediaplayer.CONTROL").putExtra("SPEEDUP", true));
        idle();
        assertEquals(2, activity.player.getPlaybackSpeed());

        // The REQUEST asks for the current time; the player answers with a separate response
        // broadcast.
        context.sendBroadcast(new Intent("com.lantalia.mediaplayer.REQUEST").putExtra("com.lantalia.mediaplayer.extra.CURRENT_TIME", true));
        idle();
        Intent answer = null;
        // Keeps the last response among all broadcasts sent so far; its time must be near the
        // 30000 ms SEEK target.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("skmns.shair.agent.action.SHAIR_TV_RESPONSE".equals(sent.getAction())) {
                answer = sent;
            }
        }
        assertTrue(Math.abs(answer.getIntExtra("skmns.shair.agent.extra.CURRENT_TIME", -1) - 30000) < 1000);

        // STOP must finish the activity, and the teardown that follows must send a broadcast with
        // PLAY_END set.
        context.sendBroadcast(new Intent("com.lantalia.mediaplayer.CONTROL").putExtra("STOP", true));
        idle();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        boolean ended = false;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            ended |= sent.getBooleanExtra("skmns.shair.agent.extra.PLAY_END", false);
        }
        assertTrue("PLAY_END sent", ended);
    }

    /** Job 6: end of media resets the stored position, records onCompletion and finishes. */
    @Test
    public void endOfMediaFinishes() {
        PlayerActivity activity = open(FILE).get();
        // Seeking to 50 s leaves 10 s to play, so 15 s of looper time runs past the end.
        activity.videoView.seekTo(50000);
        idleFor(15000);
        assertTrue(activity.isFinishing());
        // On completion the stored position is reset to 0 and onCompletion is set in preferences.
        assertEquals(0, new FileItem(FILE, context).getPlayPosition());
        assertTrue(context.getSharedPreferences("DICE_SETTINGS", 0).getBoolean("onCompletion", false));
    }

    /** Job 6: a player error records onError and shows the error dialog; its OK finishes. */
    @Test
    public void playerErrorShowsDialogAndFinishes() {
        String broken = "/sdcard/Movies/broken.avi";
        // Both data source forms throw, so the broken path fails whichever form the player sets.
        ShadowMediaPlayer.addException(DataSource.toDataSource(broken), new IOException("broken"));
        ShadowMediaPlayer.addException(DataSource.toDataSource(context, Uri.parse(broken)), new IOException("broken"));
        PlayerActivity failed = open(broken).get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(context.getSharedPreferences("DICE_SETTINGS", 0).getBoolean("onError", false));
        // The dialog's OK button must finish the activity.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(failed.isFinishing());

        // started with neither a path nor data: the error dialog, and leaving closes cleanly
        ActivityController<PlayerActivity> none = Robolectric.buildActivity(PlayerActivity.class, new Intent(context, PlayerActivity.class)).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        none.pause().stop().destroy();
    }
}
