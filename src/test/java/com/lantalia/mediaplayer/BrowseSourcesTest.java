/*
 * Tests the media-store browsing mode and the editing of saved sources. A content provider
 * registered under the media store's authority answers every query from a static file list, so the
 * app's video scan sees exactly the files a test adds. BucketProvider.load() is called directly to
 * fix the scanned folders before launch. The source tests open the sliding menu, find rows by
 * title or action kind, and drive the add, edit and remove dialogs. They check what was persisted
 * by reading the connections back from a fresh ConnectionStore.
 */
package com.lantalia.mediaplayer;

import static com.lantalia.mediaplayer.BrowseMainTest.dialog;
import static com.lantalia.mediaplayer.BrowseMainTest.file;
import static com.lantalia.mediaplayer.BrowseMainTest.idle;
import static com.lantalia.mediaplayer.BrowseMainTest.launch;
import static com.lantalia.mediaplayer.BrowseMainTest.menu;
import static com.lantalia.mediaplayer.BrowseMainTest.names;
import static com.lantalia.mediaplayer.BrowseMainTest.settings;
import static com.lantalia.mediaplayer.BrowseMainTest.tap;
import static com.lantalia.mediaplayer.BrowseMainTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lantalia.mediaplayer.activity.MainActivity;
import com.lantalia.mediaplayer.adapter.DropdownPairAdapter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/** The media-store list with its folder dropdown, and adding, editing and removing sources. */
@RunWith(RobolectricTestRunner.class)
public class BrowseSourcesTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The test's media store: the videos in {@link #videos}. */
	public static class VideoProvider extends ContentProvider {
		/**
		 * Static so that the provider instance Robolectric creates sees what the test adds; it is
		 * cleared before each test.
		 */
		static List<File> videos = new ArrayList<File>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			for (int i = 0; i < videos.size(); i++) {
				File video = videos.get(i);
				List<Object> row = new ArrayList<Object>();
				for (String column : projection)
					row.add(column.equals(MediaStore.Video.Media.DATA) ? video.getPath()
							: column.equals(MediaStore.Video.Media._ID) ? String.valueOf(i + 1)
							: column.equals(MediaStore.Video.Media.SIZE) ? String.valueOf(video.length())
							: video.getName());
				cursor.addRow(row);
			}
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void mediaStore() {
		settings().edit().putInt("dice_version", Integer.MAX_VALUE).putBoolean("thumbnail", false).commit();
		VideoProvider.videos.clear();
		// Registered under MediaStore.AUTHORITY so the app's media-store queries reach
		// VideoProvider.
		Robolectric.setupContentProvider(VideoProvider.class, MediaStore.AUTHORITY);
	}

	/**
	 * Searches the view tree depth first and returns the first Spinner met, or null when there is
	 * none.
	 */
	static Spinner find(View view) {
		if (view instanceof Spinner)
			return (Spinner) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Spinner found = find(((ViewGroup) view).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	@Test
	public void theMediaStoreListAndItsFolderDropdown() throws Exception {
		File movies = tmp.newFolder("Movies");
		File camera = tmp.newFolder("Camera");
		// Nothing scanned yet: the first launch scans behind the loading dialog.
		new BucketProvider(RuntimeEnvironment.getApplication()).load();
		// In path order, as the scan asks for them.
		VideoProvider.videos.addAll(Arrays.asList(file(camera, "c1.mp4", 1), file(movies, "m1.mp4", 1), file(movies, "m2.mkv", 1)));
		// Folder position 0 selects all files.
		settings().edit().putInt("BUCKET_POSITION", 0).commit();
		MainActivity activity = launch();
		assertEquals(Arrays.asList("c1.mp4", "m1.mp4", "m2.mkv"), names(activity));
		Spinner dropdown = null;
		// Waits up to 100 rounds of 20 ms for a Spinner with an adapter, searching the whole
		// window again each round.
		for (int i = 0; i < 100 && (dropdown == null || dropdown.getAdapter() == null); i++) {
			Thread.sleep(20);
			idle();
			dropdown = find(activity.getWindow().getDecorView());
		}
		DropdownPairAdapter folders = (DropdownPairAdapter) dropdown.getAdapter();
		assertEquals(3, folders.getCount());
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < folders.getCount(); i++) {
			View row = folders.getDropDownView(i, null, dropdown);
			rows.add(((TextView) row.findViewById(R.id.dropdown_label)).getText() + " "
					+ ((TextView) row.findViewById(R.id.dropdown_value)).getText());
		}
		// Each row pairs a folder label with its file count: all 3 files, 1 in Camera, 2 in
		// Movies.
		assertEquals(Arrays.asList(activity.getString(R.string.all_files) + " 3", "Camera 1", "Movies 2"), rows);
		// Position 2 is Movies, so selecting it narrows the list to that folder's two files.
		dropdown.getOnItemSelectedListener().onItemSelected(dropdown, null, 2, 2);
		idle();
		assertEquals(Arrays.asList("m1.mp4", "m2.mkv"), names(activity));
	}

	private static Vector<ConnectionInfo> stored() {
		// A new store reads the saved connections on each call, so sizes reflect what was
		// persisted.
		return new ConnectionStore(RuntimeEnvironment.getApplication()).connections;
	}

	/** The first source row with this title, or add row with this kind. */
	private static int row(ListView sources, Object titleOrKind) {
		for (int i = 0; i < sources.getAdapter().getCount(); i++) {
			Object item = sources.getAdapter().getItem(i);
			// Saved sources match by title with equals, and action rows by identity of their kind.
			// Every item that is not an IndexedFolder is cast to ActionItem, and -1 means no
			// match.
			if (item instanceof IndexedFolder ? ((IndexedFolder) item).entry.title.equals(titleOrKind)
					: ((ActionItem) item).getKind() == titleOrKind)
				return i;
		}
		return -1;
	}

	private static void addFolder(ListView sources, File folder) {
		// The add-folder row's dialog is accepted first; its positive button opens a text-input
		// dialog, which takes the path.
		tap(sources, row(sources, ItemKind.ADD_FOLDER));
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		AlertDialog input = dialog();
		((EditText) shadowOf(input).getView()).setText(folder.getPath());
		input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Taps the add row (or long-presses a source and picks edit), fills the host and confirms. */
	private static AlertDialog connection(ListView sources, ItemKind add, String host) {
		tap(sources, row(sources, add));
		// Returned without pressing its button, so callers can fill in more fields first.
		AlertDialog dialog = dialog();
		((EditText) dialog.findViewById(R.id.connection_host)).setText(host);
		return dialog;
	}

	@Test
	public void addEditAndRemoveSources() throws Exception {
		File folder = tmp.newFolder("movies");
		MainActivity activity = launch();
		menu(activity, android.R.id.home);
		ListView sources = (ListView) activity.findViewById(R.id.listview);
		// The count before adding is the base, since the store may already hold entries.
		int before = stored().size();

		addFolder(sources, folder);
		assertEquals(before + 1, stored().size());
		assertTrue(row(sources, folder.getPath()) >= 0);
		// Adding the same path again shows a notice dialog and stores nothing new.
		addFolder(sources, folder);
		assertEquals(activity.getString(R.string.alert_notice), title(dialog()));
		assertEquals(before + 1, stored().size());

		// An empty host is refused with a toast, and nothing is stored.
		connection(sources, ItemKind.ADD_FTP, "").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(activity.getString(R.string.error_url_empty), ShadowToast.getTextOfLatestToast());
		assertEquals(before + 1, stored().size());

		AlertDialog ftp = connection(sources, ItemKind.ADD_FTP, "127.0.0.1");
		((EditText) ftp.findViewById(R.id.connection_port)).setText("2121");
		((CheckBox) ftp.findViewById(R.id.connection_anonymous)).setChecked(false);
		// Clearing anonymous shows the connection_id field, and ticking it hides that field again.
		assertEquals(View.VISIBLE, ftp.findViewById(R.id.connection_id).getVisibility());
		((CheckBox) ftp.findViewById(R.id.connection_anonymous)).setChecked(true);
		assertEquals(View.GONE, ftp.findViewById(R.id.connection_id).getVisibility());
		ftp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		connection(sources, ItemKind.ADD_HTTP, "example.org/clip.mp4").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(row(sources, "ftp://127.0.0.1") >= 0);
		assertTrue(row(sources, "http://example.org/clip.mp4") >= 0);
		// The FTP source is second to last because the HTTP one was added after it.
		ConnectionInfo saved = stored().get(stored().size() - 2);
		assertEquals(SourceType.Ftp, saved.type);
		assertEquals("2121", saved.port);

		// Long-press the FTP source, edit its port.
		int position = row(sources, "ftp://127.0.0.1");
		sources.getOnItemLongClickListener().onItemLongClick(sources, null, position, position);
		// Option 0 of a source's long-press menu is edit, and its dialog shows the host with its
		// scheme.
		shadowOf(dialog()).clickOnItem(0);
		AlertDialog edit = dialog();
		assertEquals("ftp://127.0.0.1", ((EditText) edit.findViewById(R.id.connection_host)).getText().toString());
		((EditText) edit.findViewById(R.id.connection_port)).setText("2222");
		edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// The count stays at before + 3, so editing replaces the FTP entry rather than adding one.
		assertEquals(before + 3, stored().size());
		boolean edited = false;
		for (ConnectionInfo info : stored())
			edited |= info.type == SourceType.Ftp && "2222".equals(info.port);
		assertTrue(edited);

		// Long-press the folder source, remove it.
		position = row(sources, folder.getPath());
		sources.getOnItemLongClickListener().onItemLongClick(sources, null, position, position);
		// Option 1 removes the source, bringing the count to before + 2 and taking its row out of
		// the menu.
		shadowOf(dialog()).clickOnItem(1);
		idle();
		assertEquals(before + 2, stored().size());
		assertEquals(-1, row(sources, folder.getPath()));
	}

	@Test
	public void anHttpsSourceKeepsItsScheme() throws Exception {
		MainActivity activity = launch();
		menu(activity, android.R.id.home);
		ListView sources = (ListView) activity.findViewById(R.id.listview);
		connection(sources, ItemKind.ADD_HTTP, "https://example.org/clip.mp4").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(row(sources, "https://example.org/clip.mp4") >= 0);
	}

	@Test
	public void aSavedFolderPastTheLastOneSelectsAllFiles() throws Exception {
		File movies = tmp.newFolder("Movies");
		// One video at the temporary root and one in Movies give two scanned folders.
		VideoProvider.videos.addAll(Arrays.asList(file(tmp.getRoot(), "a.mp4", 1), file(movies, "m1.mp4", 1)));
		// Already scanned: all files, the root folder and Movies, so a saved 3 is past the last.
		new BucketProvider(RuntimeEnvironment.getApplication()).load();
		settings().edit().putInt("BUCKET_POSITION", 3).commit();
		MainActivity activity = launch();
		// The Spinner's selection is read right after launch, and the out-of-range saved index
		// falls back to position 0.
		assertEquals(0, find(activity.getWindow().getDecorView()).getSelectedItemPosition());
	}
}
