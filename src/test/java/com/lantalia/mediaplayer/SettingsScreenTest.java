/*
 * Drives the settings screen under Robolectric and checks that each preference reaches the shared
 * DICE_SETTINGS store and the screens that read it. The helpers read that store, drain the main
 * looper, build the screen, and tap a preference's list row. Tests that begin at MainActivity
 * reuse the intent its settings menu item started, so the screen gets the same extras as in use.
 * dialogOf builds on tap and hands back the dialog a DialogPreference shows. Every click is
 * followed by an idle so that posted work has run before the store is read.
 */
package com.lantalia.mediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.DialogPreference;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.lantalia.mediaplayer.activity.MainActivity;
import com.lantalia.mediaplayer.activity.SettingsActivity;
import com.lantalia.mediaplayer.startup.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The settings screen: its check boxes and lists, the file-extension decoder table and the panel dialogs. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

	private static SharedPreferences settings() {
		// Every assertion reads this one file, and Robolectric gives each test a fresh
		// application, so values do not leak between tests.
		return RuntimeEnvironment.getApplication().getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE);
	}

	private static void idle() {
		// Runs every task queued on the paused main looper, so the effects of a click are complete
		// before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static SettingsActivity open() {
		// setup() runs create, start, postCreate, resume and visible, so the preference list has
		// its adapter and rows before any tap.
		return Robolectric.buildActivity(SettingsActivity.class).setup().get();
	}

	/** Taps the row of the preference with this key, as the user does. */
	private static void tap(SettingsActivity screen, String key) {
		ListView list = screen.getListView();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// The adapter holds the Preference objects themselves, so the row is matched by
			// identity and i is the position to click; a key that is not on the screen falls
			// through to the AssertionError.
			if (adapter.getItem(i) == screen.findPreference(key)) {
				// A null view is accepted because only the position reaches the list's item-click
				// handling, which runs the preference's click; the id argument is not used, so i
				// is passed again.
				list.performItemClick(null, i, i);
				idle();
				return;
			}
		}
		throw new AssertionError("no row for " + key);
	}

	private static AlertDialog dialogOf(SettingsActivity screen, String key) {
		tap(screen, key);
		// The cast limits dialogOf to dialog-backed keys, since a check box key would throw
		// ClassCastException; the assertion fails the test if the tap did not open the dialog.
		AlertDialog dialog = (AlertDialog) ((DialogPreference) screen.findPreference(key)).getDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	/** Job 1: opened from the main menu, the three check boxes reach DICE_SETTINGS, which the main screen and player read. */
	@Test
	public void checkBoxesAreCopiedToTheSettingsTheMainScreenAndPlayerRead() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.menu_settings);
		// The intent is read back from the activity started for result, so the settings screen is
		// built exactly as the menu launches it.
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());

		SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
		// Each tap flips one box once; each expected value is read with the opposite default (true
		// for continuation and lastfolder, false for playnextfile), so a key that was never
		// written fails.
		tap(screen, "continuation");
		tap(screen, "playnextfile");
		tap(screen, "lastfolder");
		assertFalse(settings().getBoolean("continuation", true));
		assertTrue(settings().getBoolean("playnextfile", false));
		assertFalse(settings().getBoolean("lastfolder", true));

		// A freshly built MainActivity is expected to read lastfolder into its private
		// lastFolderEnabled at setup, and reflection reads that field.
		Field lastFolder = MainActivity.class.getDeclaredField("lastFolderEnabled");
		lastFolder.setAccessible(true);
		assertFalse(lastFolder.getBoolean(Robolectric.buildActivity(MainActivity.class).setup().get()));
		// The PlayerSession is built on the settings screen as its Context and is expected to
		// report resume off after the continuation box was cleared.
		assertFalse(new PlayerSession(screen).isResumeEnabled());
	}

	/** Job 2: a new theme restarts through the splash screen and closes the main screen; the exclusion list answers 1. */
	@Test
	public void themeRelaunchesThroughSplashAndExclusionListAnswersOne() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.menu_settings);
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
		tap(screen, "exclusion_list");
		// The exclusion_list tap sets result code 1, and this is checked before the theme choice
		// replaces it with RESULT_OK.
		assertEquals(1, shadowOf(screen).getResultCode());

		tap(screen, "theme");
		AlertDialog themes = (AlertDialog) ((DialogPreference) screen.findPreference("theme")).getDialog();
		// Row 1 of the theme list is expected to store "Dark"; the "Light" default makes an
		// unchanged store fail.
		themes.getListView().performItemClick(null, 1, 1);
		idle();
		assertEquals("Dark", settings().getString("theme", "Light"));
		// Choosing a theme starts SplashActivity, sets RESULT_OK and finishes the settings screen,
		// so the app restarts under the new theme.
		assertEquals(SplashActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertTrue(screen.isFinishing());

		// Hands the settings result back to the main screen by hand, as the system would on
		// return; with RESULT_OK the main screen finishes as well.
		shadowOf(main).receiveResult(intent, shadowOf(screen).getResultCode(), null);
		assertTrue(main.isFinishing());
	}

	/** Job 3: a tap cycles the decoder of mkv, OK stores it for the player, Cancel stores nothing and resets the table to its rules. */
	@Test
	public void extensionDialogCyclesSavesAndResets() {
		SettingsActivity screen = open();
		// The labels array is indexed by DecodeMode value, so labels[STOCK.getValue()] is the
		// summary a row shows once it holds STOCK.
		String[] labels = screen.getResources().getStringArray(R.array.file_extension_label);
		AlertDialog dialog = dialogOf(screen, "file_extensions");
		ListView rows = dialog.getListView();
		// Row 1 is mkv; one tap cycles it from its phone rule, SOFTWARE, to STOCK.
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		idle();
		assertEquals("mkv", ((TextView) rows.getChildAt(1).findViewById(R.id.extension_title)).getText().toString());
		assertEquals(labels[DecodeMode.STOCK.getValue()], ((TextView) rows.getChildAt(1).findViewById(R.id.extension_summary)).getText().toString());
		// OK writes FileExtension_mkv as the mode's int value; the -1 default marks a key that was
		// never written.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertEquals(DecodeMode.STOCK, DecodeMode.fromValue(settings().getInt("FileExtension_mkv", -1)));
		// The player, prepared through PlayerJobsTest's helpers, then opens a.mkv and must take
		// STOCK as its active mode from the saved key.
		PlayerJobsTest.host();
		PlayerJobsTest.register("/sdcard/a.mkv");
		assertEquals(DecodeMode.STOCK, PlayerJobsTest.open("/sdcard/a.mkv").get().player.getActiveDecodeMode());

		dialog = dialogOf(screen, "file_extensions");
		rows = dialog.getListView();
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		// After a second cycle, Cancel leaves the stored STOCK from the first OK in place, while
		// the table's in-memory selectedIndexes go back to the rule defaults and not to the stored
		// value.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(DecodeMode.STOCK.getValue(), settings().getInt("FileExtension_mkv", -1));
		CustomFileExtensionPreference table = (CustomFileExtensionPreference) screen.findPreference("file_extensions");
		// avi has no rule, mkv is software on a phone, mp4 the system player, wmv software
		assertEquals(0, table.selectedIndexes[0]);
		assertEquals(DecodeMode.SOFTWARE.getValue(), table.selectedIndexes[1]);
		assertEquals(DecodeMode.STOCK.getValue(), table.selectedIndexes[2]);
		assertEquals(DecodeMode.SOFTWARE.getValue(), table.selectedIndexes[5]);
	}

	/** Job 5: each dialog preference hosts its panel, and the panel writes the keys the player's panels write. */
	@Test
	public void dialogPreferencesOpenTheirPanelsAndWriteTheirKeys() {
		SettingsActivity screen = open();

		// Each dialogOf call opens a preference whose dialog hosts one of the player's panels; a
		// panel writes as soon as its control changes, with no OK press.
		Dialog display = dialogOf(screen, "settings_display_key");
		((Spinner) display.findViewById(R.id.display_screen_size)).setSelection(2);
		idle();
		// The spinner position is stored as a string, so selection 2 becomes "2".
		assertEquals("2", settings().getString("screen_size", null));

		dialogOf(screen, "settings_gesture_key").findViewById(R.id.gesture_enable_gesture).performClick();
		// Each toggle below is clicked once and read with the opposite default: gesture_use and
		// subtitle go from on to off, while subtitle_bold and use_audio_latency go from off to on.
		assertFalse(settings().getBoolean("gesture_use", true));

		dialogOf(screen, "settings_subtitle_key").findViewById(R.id.use_subtitle).performClick();
		assertFalse(settings().getBoolean("subtitle", true));

		dialogOf(screen, "subtitle_text").findViewById(R.id.subtitle_bold).performClick();
		assertTrue(settings().getBoolean("subtitle_bold", false));

		((SeekBar) dialogOf(screen, "seek_intervals").findViewById(R.id.seek_interval_seekbar)).setProgress(10);
		// The stored value is not the bar's progress: progress 10 is expected to store 15.
		assertEquals(15, settings().getInt("seek_intervals", 0));

		dialogOf(screen, "audio_settings").findViewById(R.id.use_latency).performClick();
		assertTrue(settings().getBoolean("use_audio_latency", false));
	}
}
