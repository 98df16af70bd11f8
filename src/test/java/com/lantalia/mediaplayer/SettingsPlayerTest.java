/*
 * Opens each settings panel from the running player's options menu, changes its controls as a user
 * would, and checks the effect on the window, the engine, the subtitle view, the gestures and
 * seeking. panel() selects the menu item, runs the looper and requires playback to be paused;
 * close() dismisses the dialog and requires playback to resume, so every change is made while
 * paused. setUp repeats PlayerJobsTest's host set-up and registers its 60 s file.
 */
package com.lantalia.mediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The player's settings panels (menu items 6 to 11) applied to the running player. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPlayerTest {

	@Before
	public void setUp() {
		PlayerJobsTest.host();
		PlayerJobsTest.register(PlayerJobsTest.FILE);
	}

	/** Opens a panel from the player's menu, as the user does; playback pauses for it. */
	private static Dialog panel(PlayerActivity activity, int item) {
		activity.onOptionsItemSelected(new RoboMenuItem(item));
		PlayerJobsTest.idle();
		assertFalse(activity.videoView.isPlaying());
		return ShadowDialog.getLatestDialog();
	}

	private static void close(PlayerActivity activity, Dialog panel) {
		panel.dismiss();
		PlayerJobsTest.idle();
		assertTrue("resumed", activity.videoView.isPlaying());
	}

	/**
	 * Depth-first; returns the view itself when it is a TextView, else the first TextView among
	 * its descendants, else null.
	 */
	private static TextView firstText(View view) {
		if (view instanceof TextView)
			return (TextView) view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			TextView text = firstText(((ViewGroup) view).getChildAt(i));
			if (text != null)
				return text;
		}
		return null;
	}

	/** Job 4: each panel's change reaches the window, the video view, the subtitle view and the controls. */
	@Test
	public void panelsChangeTheRunningPlayer() {
		PlayerActivity activity = PlayerJobsTest.open(PlayerJobsTest.FILE).get();
		// the host's part: the engine's calls are recorded on their way to it
		final PlayerEngine engine = activity.videoView.mediaPlayer;
		final List<String> calls = new ArrayList<>();
		// A dynamic proxy over PlayerEngine logs the volume booster and audio latency setters with
		// their first argument and forwards every call to the real engine.
		activity.videoView.mediaPlayer = (PlayerEngine) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { PlayerEngine.class }, (proxy, method, args) -> {
					if (method.getName().startsWith("setVolumeBooster") || method.getName().startsWith("setAudioLatency"))
						calls.add(method.getName() + " " + args[0]);
					return method.invoke(engine, args);
				});

		Dialog display = panel(activity, 6);
		CheckBox auto = (CheckBox) display.findViewById(R.id.display_autobrightness);
		// Auto brightness is turned off first so that the slider sets the window brightness
		// itself.
		if (auto.isChecked())
			auto.performClick();
		((SeekBar) display.findViewById(R.id.display_brightness)).setProgress(100);
		// Slider 100 must give the window a brightness of 130/255.
		assertEquals(130 / 255F, activity.getWindow().getAttributes().screenBrightness, 0.001F);
		close(activity, display);

		Dialog audio = panel(activity, 7);
		((Spinner) audio.findViewById(R.id.volume_spinner)).setSelection(2);
		PlayerJobsTest.idle();
		audio.findViewById(R.id.use_latency).performClick();
		((SeekBar) audio.findViewById(R.id.latency_seekbar)).setProgress(15);
		// Volume selection 2 must reach the engine as a booster of 3.0, and the latency slider at
		// 15, once use_latency is ticked, as 500.0.
		assertTrue(calls.toString(), calls.contains("setVolumeBooster 3.0"));
		assertTrue(calls.toString(), calls.contains("setAudioLatency 500.0"));
		close(activity, audio);

		Dialog subtitles = panel(activity, 8);
		((Spinner) subtitles.findViewById(R.id.gravity_spinner)).setSelection(1);
		((Spinner) subtitles.findViewById(R.id.sync_times_spinner)).setSelection(3);
		PlayerJobsTest.idle();
		// Gravity selection 1 must place the subtitle view at the bottom left.
		assertEquals(Gravity.LEFT | Gravity.BOTTOM, ((FrameLayout.LayoutParams) activity.subtitleView.getLayoutParams()).gravity);
		// subtitleOffset is static, so its value before the press is kept; with sync selection 3,
		// one press must add 1.0.
		float offset = PlaybackTimer.subtitleOffset;
		activity.controlListener.onOffsetButtonClick(true);
		assertEquals(offset + 1.0F, PlaybackTimer.subtitleOffset, 0.001F);
		close(activity, subtitles);

		Dialog text = panel(activity, 9);
		((SeekBar) text.findViewById(R.id.subtitle_size_seekbar)).setProgress(20);
		text.findViewById(R.id.subtitle_bold).performClick();
		activity.subtitleView.setRubyText("line");
		TextView line = firstText(activity.subtitleView);
		// The text size in pixels divided by scaledDensity gives sp; slider 20 must give 30 sp.
		assertEquals(30F, line.getTextSize() / line.getResources().getDisplayMetrics().scaledDensity, 0.01F);
		// Only the bold bit of the style is checked.
		assertEquals(Typeface.BOLD, line.getTypeface().getStyle() & Typeface.BOLD);
		close(activity, text);

		Dialog gestures = panel(activity, 10);
		((Spinner) gestures.findViewById(R.id.gesture_right_spinner)).setSelection(1);
		PlayerJobsTest.idle();
		close(activity, gestures);
		// Spinner selection 1 set the right half to volume, so a drag starting three quarters
		// across must start the volume gesture.
		int x = activity.player.getScreenWidth() * 3 / 4;
		long t = SystemClock.uptimeMillis();
		activity.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 400, 0));
		activity.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, 390, 0));
		assertSame(TouchGesture.VOLUME, activity.player.getActiveGesture());
		activity.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, 390, 0));

		Dialog seek = panel(activity, 11);
		((SeekBar) seek.findViewById(R.id.seek_interval_seekbar)).setProgress(25);
		close(activity, seek);
		// Slider 25 must give a 30 s step: fast-forward from 10 s is expected to land near 40 s.
		activity.videoView.seekTo(10000);
		PlayerJobsTest.idle();
		activity.controlOverlay.show(ControlVisibility.UNLOCK_SHOW);
		PlayerJobsTest.idle();
		activity.controlOverlay.bottomBar.findViewById(R.id.skipBackward).performClick();
		PlayerJobsTest.idle();
		assertTrue(Math.abs(activity.videoView.getCurrentPosition() - 40000) < 1000);
	}

	/** Job 4: automatic brightness hands the window back to the system; a seek range reaches the seek drag's span. */
	@Test
	public void autoBrightnessAndSeekRangeReachThePlayer() {
		PlayerActivity activity = PlayerJobsTest.open(PlayerJobsTest.FILE).get();
		Dialog display = panel(activity, 6);
		CheckBox auto = (CheckBox) display.findViewById(R.id.display_autobrightness);
		if (auto.isChecked())
			auto.performClick();
		// With auto off, the window keeps a brightness of its own, above 0.
		assertTrue(activity.getWindow().getAttributes().screenBrightness > 0F);
		auto.performClick();
		// Turning auto on hands the window back to the system's level through
		// BRIGHTNESS_OVERRIDE_NONE.
		assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, activity.getWindow().getAttributes().screenBrightness, 0F);
		close(activity, display);

		Dialog seek = panel(activity, 11);
		((Spinner) seek.findViewById(R.id.seek_range_spinner)).setSelection(4);
		PlayerJobsTest.idle();
		// Range selection 4 must set 600000 ms, ten minutes.
		assertEquals(600000, activity.player.getSeekRange());
		close(activity, seek);
	}
}
