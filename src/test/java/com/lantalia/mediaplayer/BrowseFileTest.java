/*
 * Drives the main screen's file list through Robolectric on the shared folder source, with a
 * subtitle file added beside the videos. The setup makes the launch open that source's root, so
 * each test starts on the list "0sub", "a.mp4", "b.avi". File options are reached by calling the
 * list's long-click listener and clicking an index in the newest dialog. Each player start is
 * popped from the activity's queue of started intents. The resume tests set a settings flag and
 * cycle the activity's lifecycle so it acts on that flag.
 */
package com.lantalia.mediaplayer;

import static com.lantalia.mediaplayer.BrowseMainTest.dialog;
import static com.lantalia.mediaplayer.BrowseMainTest.folderSource;
import static com.lantalia.mediaplayer.BrowseMainTest.idle;
import static com.lantalia.mediaplayer.BrowseMainTest.names;
import static com.lantalia.mediaplayer.BrowseMainTest.settings;
import static com.lantalia.mediaplayer.BrowseMainTest.tap;
import static com.lantalia.mediaplayer.BrowseMainTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lantalia.mediaplayer.activity.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Arrays;

/** The file list's own jobs: the file and folder options, and playing on after the player. */
@RunWith(RobolectricTestRunner.class)
public class BrowseFileTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private File root;
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void openTheFolderSource() throws Exception {
		// Stores the largest int as the seen version and turns thumbnails off; BrowseMainTest
		// shows that a launch with no stored version opens a changelog dialog instead of the list.
		settings().edit().putInt("dice_version", Integer.MAX_VALUE).putBoolean("thumbnail", false).commit();
		root = folderSource(tmp);
		// The subtitle is absent from the main list (the list after the delete below holds only
		// "0sub" and "a.mp4"), but the subtitle picker's file list shows it.
		BrowseMainTest.file(root, "a.srt", 1);
		// Settings keys are prefixed with the source path, so this makes the launch open the root
		// folder at once.
		settings().edit().putString(root.getPath() + "@last_folder", root.getPath()).commit();
		Start.installCodecPack();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		idle();
	}

	private ListView list() {
		return (ListView) activity.findViewById(R.id.list);
	}

	/** Long-presses the named row and picks the option at index. */
	private void option(String name, int index) {
		// For a file, the option indices used below are 0 codec, 1 start time, 2 subtitle, 3
		// delete and 4 info; for a folder, 0 is delete.
		int position = names(activity).indexOf(name);
		list().getOnItemLongClickListener().onItemLongClick(list(), null, position, position);
		shadowOf(dialog()).clickOnItem(index);
		idle();
	}

	private Intent started() {
		// Pops the next queued start, so each call consumes one intent and returns null once none
		// is left.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void fileAndFolderOptions() throws Exception {
		// Codec: the picked decoder goes with the play.
		option("a.mp4", 0);
		// The codec dialog's item index is the mode's value, so clicking that index picks software
		// decoding, and the same number must come back in the SELECTED_FORCECODEC extra.
		shadowOf(dialog()).clickOnItem(DecodeMode.SOFTWARE.getValue());
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent play = started();
		assertEquals(new File(root, "a.mp4").getPath(), play.getStringExtra("FILE_PATH"));
		assertEquals(DecodeMode.SOFTWARE.getValue(), play.getIntExtra("SELECTED_FORCECODEC", -1));

		// Start time: typed as h:m:s, sent in seconds.
		option("a.mp4", 1);
		AlertDialog time = dialog();
		((TextView) time.findViewById(R.id.timeValueText)).setText("00:01:30");
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		play = started();
		assertEquals(90L, play.getLongExtra("SELECTED_FORCEPOSITION", -1));
		// The codec picked for the previous play is not carried into this one.
		assertFalse(play.hasExtra("SELECTED_FORCECODEC"));

		// Subtitle: picked in the file browser, it plays the long-pressed file; the next tap goes without it.
		option("a.mp4", 2);
		// The subtitle dialog's content is itself a file list, and a.srt is found by name because
		// its row depends on that list's own order.
		ListView files = (ListView) shadowOf(dialog()).getView();
		FileListAdapter adapter = (FileListAdapter) files.getAdapter();
		int srt = -1;
		for (int i = 0; i < adapter.getCount(); i++)
			if (adapter.getFileName(i).equals("a.srt"))
				srt = i;
		// The row click alone starts the player; no further dialog button is pressed.
		files.performItemClick(null, srt, srt);
		play = started();
		assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(new File(root, "a.mp4").getPath(), play.getStringExtra("FILE_PATH"));
		assertEquals(new File(root, "a.srt").getPath(), play.getStringExtra("SELECTED_SUBTITLE_PATH"));
		// A plain tap right after must start without the subtitle path, so the picked subtitle
		// applies to one play only.
		tap(list(), names(activity).indexOf("b.avi"));
		assertFalse(started().hasExtra("SELECTED_SUBTITLE_PATH"));

		// Info.
		option("b.avi", 4);
		assertEquals(activity.getString(R.string.file_info), title(dialog()));

		// Delete a file: gone from disk and list.
		option("b.avi", 3);
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(new File(root, "b.avi").exists());
		assertEquals(Arrays.asList("0sub", "a.mp4"), names(activity));

		// Delete a folder with its files.
		option("0sub", 0);
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(new File(root, "0sub").exists());
		assertEquals(Arrays.asList("a.mp4"), names(activity));
	}

	private Intent backFromThePlayer(String flag) {
		// Stores a flag, then runs the full pause, stop, restart, start and resume cycle, as when
		// coming back from the player. It returns the intent that the resume started, or null when
		// it started nothing.
		settings().edit().putBoolean(flag, true).commit();
		controller.pause().stop().restart().start().resume();
		idle();
		return started();
	}

	@Test
	public void returningFromThePlayerPlaysTheNeighbour() {
		tap(list(), names(activity).indexOf("a.mp4"));
		// Drops the tap's own player intent so that the next started() sees only what the resume
		// launches.
		started();
		assertEquals(new File(root, "b.avi").getPath(), backFromThePlayer("nextPlay").getStringExtra("FILE_PATH"));
		// After the nextPlay jump the current file is b.avi, so the previous one is a.mp4 again.
		assertEquals(new File(root, "a.mp4").getPath(), backFromThePlayer("prevPlay").getStringExtra("FILE_PATH"));
		// After completion only with "play next file" on.
		assertNull(backFromThePlayer("onCompletion"));
		settings().edit().putBoolean("playnextfile", true).commit();
		assertEquals(new File(root, "b.avi").getPath(), backFromThePlayer("onCompletion").getStringExtra("FILE_PATH"));
		// The completion flag is removed from the settings once it has been acted on.
		assertFalse(settings().contains("onCompletion"));
	}

	@Test
	public void theLastFileIsNotReplayedAfterCompletion() {
		settings().edit().putBoolean("playnextfile", true).commit();
		tap(list(), names(activity).indexOf("b.avi"));
		started();
		// b.avi is the last file in the list, so completion starts nothing even with "play next
		// file" on.
		assertNull(backFromThePlayer("onCompletion"));
	}
}
