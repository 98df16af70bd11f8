/*
 * Robolectric tests that start the path editor and media list activities of both packages by
 * intent and check them through their list adapters, the ConnectionStore contents and the latest
 * alert dialog. The media list tests fill the VideoProvider of BrowseSourcesTest with temporary
 * files and register it under MediaStore.AUTHORITY before starting the screens. The helpers file()
 * and idle() come from BrowseMainTest, and idle() is called after starting a screen and after each
 * dialog confirm, before anything is asserted.
 */
package com.lantalia.mediaplayer;

import static com.lantalia.mediaplayer.BrowseMainTest.file;
import static com.lantalia.mediaplayer.BrowseMainTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.actionbarsherlock.internal.view.menu.ActionMenuItem;
import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

/** The path editors (both screens) and the media-store lists (both screens), started by intent. */
@RunWith(RobolectricTestRunner.class)
public class BrowseEditorsTest {
	/**
	 * A fresh folder per test, holding the files the fake provider lists.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * A new store is built on each call, so asserts compare against what it loads then, not
	 * against an earlier snapshot.
	 */
	private static Vector<ConnectionInfo> stored() {
		return new ConnectionStore(RuntimeEnvironment.getApplication()).connections;
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setClass fills in the target component, so callers can pass a bare intent with just
		// extras; setup() drives the activity through create, start and resume.
		T activity = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
		idle();
		return activity;
	}

	private static AlertDialog dialog() {
		// Only the latest dialog is returned, so each step must read it right after the action
		// that opened it.
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Lists, adds an FTP source through the add menu, edits it, and deletes it from the context menu. */
	private static void editPaths(ListActivity editor, Class<? extends ListActivity> type, int addId) {
		// Four headings and the media-store row, no sources yet.
		assertEquals(5, editor.getListAdapter().getCount());
		((com.actionbarsherlock.app.SherlockListActivity) editor).onOptionsItemSelected(new ActionMenuItem(editor, 0, addId, 0, 0, ""));
		// Index 2 of the type chooser opened by the add item; the connection dialog that follows
		// gets an FTP host and an anonymous login.
		shadowOf(dialog()).clickOnItem(2);
		AlertDialog add = dialog();
		((EditText) add.findViewById(R.id.connection_host)).setText("127.0.0.1");
		((CheckBox) add.findViewById(R.id.connection_anonymous)).setChecked(true);
		add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("ftp://127.0.0.1", stored().get(0).title);
		// One more row than before: the new source.
		assertEquals(6, editor.getListAdapter().getCount());

		// A second instance of the same editor, opened with SELECTED_MODIFY_INDEX 0, shows the
		// edit dialog for the stored source at once.
		ListActivity edit = start(type, new Intent().putExtra("SELECTED_MODIFY_INDEX", 0));
		AlertDialog change = dialog();
		((EditText) change.findViewById(R.id.connection_host)).setText("ftp://localhost");
		change.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("ftp://localhost", stored().get(0).title);
		assertEquals(1, stored().size());

		// Past the media-store row, the first source row.
		int row = 2;
		// Walks forward over header rows, so the test does not depend on how many headings precede
		// the sources.
		while (((ListEntry) edit.getListAdapter().getItem(row)).isHeader())
			row++;
		ContextMenu menu = new ContextMenuBuilder(edit);
		// The context menu is built by hand with menu info for that row; item 1 of it deletes the
		// source.
		edit.onCreateContextMenu(menu, edit.getListView(), new AdapterView.AdapterContextMenuInfo(null, row, row));
		edit.onContextItemSelected(menu.getItem(1));
		assertEquals(0, stored().size());
		// Back to the five fixed rows, as at the start.
		assertEquals(5, edit.getListAdapter().getCount());
	}

	@Test
	public void thePathEditorsListAddEditAndDeleteSources() {
		// Both editors share one add id and the same steps; the second runs after the first has
		// deleted its source, so it also starts from an empty store.
		editPaths(start(MediaPathActivity.class, new Intent()), MediaPathActivity.class, R.id.add_path);
		editPaths(start(com.lantalia.mediaplayer.activity.MediaPathActivity.class, new Intent()),
				com.lantalia.mediaplayer.activity.MediaPathActivity.class, R.id.add_path);
	}

	@Test
	public void theMediaListsShowTheMediaStoreVideos() throws Exception {
		// The provider's list is static and shared between tests, so it is cleared first.
		BrowseSourcesTest.VideoProvider.videos.clear();
		// Two files, one.mp4 of 2048 bytes and two.avi of 1 byte; only the first row is checked in
		// detail.
		BrowseSourcesTest.VideoProvider.videos.addAll(Arrays.asList(file(tmp.getRoot(), "one.mp4", 2048), file(tmp.getRoot(), "two.avi", 1)));
		Robolectric.setupContentProvider(BrowseSourcesTest.VideoProvider.class, MediaStore.AUTHORITY);
		for (Class<? extends ListActivity> type : Arrays.asList(MediaListActivity.class, com.lantalia.mediaplayer.activity.MediaListActivity.class)) {
			ListAdapter rows = start(type, new Intent()).getListAdapter();
			assertEquals(2, rows.getCount());
			assertEquals("one.mp4", ((MediaItem) rows.getItem(0)).title);
			// The size is compared as the decimal string of the byte count.
			assertEquals("2048", ((MediaItem) rows.getItem(0)).size);
		}
	}

	@Test
	public void theMediaListsComeBackAfterAnotherScreen() throws Exception {
		BrowseSourcesTest.VideoProvider.videos.clear();
		BrowseSourcesTest.VideoProvider.videos.add(file(tmp.getRoot(), "one.mp4", 1));
		Robolectric.setupContentProvider(BrowseSourcesTest.VideoProvider.class, MediaStore.AUTHORITY);
		for (Class<? extends ListActivity> type : Arrays.asList(MediaListActivity.class, com.lantalia.mediaplayer.activity.MediaListActivity.class)) {
			// Goes through pause, stop and restart back to the resumed state, started without an
			// intent.
			ListActivity list = Robolectric.buildActivity(type).setup().pause().stop().restart().start().resume().get();
			// On a restart the platform requeries each managed cursor and throws for a closed one.
			for (Cursor cursor : shadowOf(list).getManagedCursors())
				assertFalse(cursor.isClosed());
			// The list still holds the one video after coming back.
			assertEquals(1, list.getListAdapter().getCount());
		}
	}
}
