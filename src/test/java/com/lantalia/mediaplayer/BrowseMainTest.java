/*
 * Runs the main screen under Robolectric and provides the static helpers the other browse tests
 * import, from settings access and looper idling to building a folder source and driving the list,
 * menu and dialogs. All settings live in one shared-preferences file. Tests write it before a
 * launch and read it afterwards, including per-source keys made of the source path plus
 * "@last_folder", "@last_played" or "@currentPos". Dialogs are always read as the newest one
 * shown, so a lookup must come right after the action that opens the wanted dialog.
 */
package com.lantalia.mediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.ListView;

import com.actionbarsherlock.internal.view.menu.ActionMenuItem;
import com.lantalia.mediaplayer.activity.MainActivity;
import com.lantalia.mediaplayer.activity.SettingsActivity;
import com.lantalia.mediaplayer.startup.SplashActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The main screen's jobs: launch, the source menu, playing a file, the menu, Back and exit. */
@RunWith(RobolectricTestRunner.class)
public class BrowseMainTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static SharedPreferences settings() {
		// Mode 0 is Context.MODE_PRIVATE. The app's stored settings are asserted in this file by
		// every browse test.
		return RuntimeEnvironment.getApplication().getSharedPreferences("DICE_SETTINGS", 0);
	}

	/** Runs the main looper, posted and delayed messages included. */
	static void idle() {
		// Advances the looper clock by 200 ms and runs what falls due; a message delayed further
		// stays queued until a later call.
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
	}

	static File file(File dir, String name, int size) throws Exception {
		File f = new File(dir, name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			// The bytes are all zero because only the length matters; the size sort relies on
			// b.avi 5 < d.mkv 7 < a.mp4 10.
			out.write(new byte[size]);
		}
		return f;
	}

	/** A folder source with two videos, a text file, a subfolder with a video and an empty one. */
	static File folderSource(TemporaryFolder tmp) throws Exception {
		File root = tmp.newFolder("videos");
		file(root, "a.mp4", 10);
		file(root, "b.avi", 5);
		file(root, "notes.txt", 1);
		// "0sub" sorts before the file names, which puts it first in the default list; notes.txt
		// and the empty folder do not appear in any list these tests check.
		new File(root, "0sub").mkdir();
		file(new File(root, "0sub"), "c.mkv", 1);
		new File(root, "empty").mkdir();
		// Saves the root as a Local source, so it shows as a row in the source menu and its path
		// prefixes its settings keys.
		new ConnectionStore(RuntimeEnvironment.getApplication()).add(new ConnectionInfo(SourceType.Local, root.getPath()));
		return root;
	}

	static MainActivity launch() {
		Start.installCodecPack();
		// setup() takes the activity through create, start and resume; the idle after it lets
		// messages posted during those steps run before the caller reads the screen.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return activity;
	}

	/** The names in the file list, in list order. */
	static List<String> names(MainActivity activity) {
		ListView list = (ListView) activity.findViewById(R.id.list);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			names.add(((FileItem) list.getAdapter().getItem(i)).getName());
		return names;
	}

	static void menu(MainActivity activity, int id) {
		// Calls the activity's item handler directly with a menu item carrying only the id;
		// android.R.id.home opens the sliding source menu.
		activity.onOptionsItemSelected(new ActionMenuItem(activity, 0, id, 0, 0, ""));
		idle();
	}

	static AlertDialog dialog() {
		// Returns the most recently shown dialog of any kind, not necessarily one opened by the
		// last action.
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	static String title(AlertDialog dialog) {
		return shadowOf(dialog).getTitle().toString();
	}

	static void tap(ListView list, int position) {
		// Unlike the long-presses, which pass a null view, the click gets a freshly built row view
		// for that position and the position as its id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	@Before
	public void noChangelogNorThumbnails() {
		settings().edit().putInt("dice_version", Integer.MAX_VALUE).putBoolean("thumbnail", false).commit();
	}

	@Test
	public void firstLaunchShowsTheChangelogAndWritesTheDefaults() throws Exception {
		// clear() removes the stored version so this launch counts as the first one; thumbnails
		// stay off.
		settings().edit().clear().putBoolean("thumbnail", false).commit();
		Start.installCodecPack();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
		// Follows the launcher intent through the splash screen until the main activity is
		// running.
		MainActivity main = (MainActivity) Start.follow(launcher);
		assertEquals(main.getString(R.string.changelog_title), title(dialog()));
		assertTrue(dialog().isShowing());
		int versionCode = main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionCode;
		assertEquals(versionCode, settings().getInt("dice_version", -1));
		// The -1 default is only returned for a missing key, so this shows the first launch wrote
		// the per-extension default for wmv.
		assertNotEquals(-1, settings().getInt("FileExtension_wmv", -1));
	}

	@Test
	public void aFolderSourceFromTheMenuListsItsMediaAndClosesTheMenu() throws Exception {
		File root = folderSource(tmp);
		MainActivity activity = launch();
		menu(activity, android.R.id.home);
		assertTrue(activity.getSlidingMenu().isMenuShowing());
		ListView sources = (ListView) activity.findViewById(R.id.listview);
		int row = -1;
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < sources.getAdapter().getCount(); i++) {
			Object item = sources.getAdapter().getItem(i);
			// Source-menu items are either saved sources, titled by their path, or action rows;
			// the gathered titles serve as the failure message of the asserts below.
			rows.add(item instanceof IndexedFolder ? ((IndexedFolder) item).entry.title : ((ActionItem) item).getTitle());
			if (item instanceof IndexedFolder && ((IndexedFolder) item).entry.title.equals(root.getPath()))
				row = i;
		}
		String[] actions = activity.getResources().getStringArray(R.array.browse_actions);
		assertTrue(rows.toString(), rows.contains(activity.getString(R.string.all_files)));
		assertTrue(rows.toString(), rows.containsAll(Arrays.asList(actions)));
		// Tapping the saved source must close the menu, list only media (no notes.txt and no empty
		// folder) and show the path as the title.
		tap(sources, row);
		assertFalse(activity.getSlidingMenu().isMenuShowing());
		assertEquals(Arrays.asList("0sub", "a.mp4", "b.avi"), names(activity));
		assertEquals(root.getPath(), activity.getTitle().toString());
	}

	@Test
	public void tappingAFilePlaysItAndRemembersIt() throws Exception {
		File root = folderSource(tmp);
		settings().edit().putString(root.getPath() + "@last_folder", root.getPath()).commit();
		MainActivity activity = launch();
		tap((ListView) activity.findViewById(R.id.list), names(activity).indexOf("a.mp4"));
		Intent player = shadowOf(activity).getNextStartedActivity();
		assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
		assertEquals(new File(root, "a.mp4").getPath(), player.getStringExtra("FILE_PATH"));
		// No override: the player takes the decode mode stored for the extension.
		assertFalse(player.hasExtra("SELECTED_FORCECODEC"));
		assertEquals(new File(root, "a.mp4").getPath(), settings().getString(root.getPath() + "@last_played", null));
		// a.mp4 is row 1 of "0sub", "a.mp4", "b.avi", so the stored current position is 1.
		assertEquals(1, settings().getInt(root.getPath() + "@currentPos", -1));
	}

	@Test
	public void theMenuSortsRefreshesAndOpensSettingsChangelogHelpAndQuit() throws Exception {
		File root = folderSource(tmp);
		settings().edit().putString(root.getPath() + "@last_folder", root.getPath()).commit();
		MainActivity activity = launch();
		assertEquals(Arrays.asList("0sub", "a.mp4", "b.avi"), names(activity));

		// By name, descending, without folders.
		menu(activity, R.id.menu_orderby);
		AlertDialog sort = dialog();
		// Item 0 is sort by name. The checkboxes set ascending order and whether folders are kept,
		// so with both cleared only b.avi then a.mp4 remain.
		shadowOf(sort).clickOnItem(0);
		((CheckBox) sort.findViewById(R.id.sort_ascending)).setChecked(false);
		((CheckBox) sort.findViewById(R.id.sort_folder)).setChecked(false);
		sort.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Arrays.asList("b.avi", "a.mp4"), names(activity));
		// By size, ascending, folders first.
		menu(activity, R.id.menu_orderby);
		sort = dialog();
		// Item 2 is sort by size, which lists 0sub first, then b.avi (5 bytes) before a.mp4 (10).
		// The picked item index is what gets stored as Sort_Type.
		shadowOf(sort).clickOnItem(2);
		((CheckBox) sort.findViewById(R.id.sort_ascending)).setChecked(true);
		((CheckBox) sort.findViewById(R.id.sort_folder)).setChecked(true);
		sort.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Arrays.asList("0sub", "b.avi", "a.mp4"), names(activity));
		assertEquals(2, settings().getInt("Sort_Type", -1));

		// At 7 bytes, the new file must land between b.avi and a.mp4 once the refresh re-reads the
		// folder.
		file(root, "d.mkv", 7);
		menu(activity, R.id.menu_refresh);
		assertEquals(Arrays.asList("0sub", "b.avi", "d.mkv", "a.mp4"), names(activity));

		menu(activity, R.id.menu_settings);
		ShadowActivity.IntentForResult settingsStart = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(SettingsActivity.class.getName(), settingsStart.intent.getComponent().getClassName());
		// Pins the request code the settings screen is started with.
		assertEquals(99, settingsStart.requestCode);

		menu(activity, R.id.menu_help);
		Intent help = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, help.getAction());
		assertTrue(help.getDataString().startsWith("http"));

		menu(activity, R.id.menu_quit);
		assertEquals(activity.getString(R.string.exit_title), title(dialog()));
		// The negative button on the exit dialog leaves the activity running.
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(activity.isFinishing());

		menu(activity, R.id.menu_changelog);
		assertEquals(activity.getString(R.string.menu_changelog), title(dialog()));
		// Its OK button leaves the app, as the listener says.
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backWalksUpThenExitsAndTheNextLaunchOpensTheLastFolder() throws Exception {
		File root = folderSource(tmp);
		File sub = new File(root, "0sub");
		settings().edit().putString(root.getPath() + "@last_folder", sub.getPath()).commit();
		MainActivity activity = launch();
		// The saved last folder is 0sub, so the launch opens it directly and shows its path as the
		// title.
		assertEquals(Arrays.asList("c.mkv"), names(activity));
		assertEquals(sub.getPath(), activity.getTitle().toString());

		activity.onBackPressed();
		idle();
		assertEquals(Arrays.asList("0sub", "a.mp4", "b.avi"), names(activity));
		assertEquals(root.getPath(), activity.getTitle().toString());
		// At the source root Back no longer walks up, so it asks to exit instead.
		activity.onBackPressed();
		AlertDialog exit = dialog();
		assertEquals(activity.getString(R.string.exit_title), title(exit));
		((CheckBox) exit.findViewById(R.id.exit_check)).setChecked(true);
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
		assertFalse(settings().getBoolean("checkforexit", true));
		// Leaving from the root saves the root as that source's last folder.
		assertEquals(root.getPath(), settings().getString(root.getPath() + "@last_folder", null));

		// Walk into the subfolder and leave from there: the next launch opens it.
		MainActivity next = launch();
		// Row 0 is 0sub, so this tap walks into it.
		tap((ListView) next.findViewById(R.id.list), 0);
		assertEquals(Arrays.asList("c.mkv"), names(next));
		menu(next, R.id.menu_quit);
		assertTrue(next.isFinishing());
		MainActivity again = launch();
		assertEquals(Arrays.asList("c.mkv"), names(again));
		assertEquals(sub.getPath(), again.getTitle().toString());
	}

	@Test
	public void aThumbnailLoaderEndsWhenTheWorkerStopsBeforeItsRow() throws Exception {
		File root = folderSource(tmp);
		settings().edit().putString(root.getPath() + "@last_folder", root.getPath()).commit();
		ListView list = (ListView) launch().findViewById(R.id.list);
		List<Object> rows = new ArrayList<Object>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			rows.add(list.getAdapter().getItem(i));
		// A new list starts the worker and playing a file stops it, here before it reaches row 2.
		ThumbnailManager thumbnails = MainActivity.getThumbnailManager();
		// Starts the worker for these rows, then stops it and waits before a thumbnail is asked
		// for row 2, so that row's loader is made after the worker has ended.
		thumbnails.createThumbnails(rows, true);
		thumbnails.stopAndWait();
		thumbnails.loadThumbnail(list.getAdapter().getView(2, null, list), 2);
		// Each live ThumbnailLoader thread gets up to 2 s to end; one still alive after that fails
		// the test.
		for (Thread loader : Thread.getAllStackTraces().keySet())
			if (loader instanceof ThumbnailLoader) {
				loader.join(2000);
				assertFalse(loader.isAlive());
			}
	}
}
