/*
 * Shows the saved media sources from a ConnectionStore as one list, grouped under four headers: a
 * built-in media store row and local paths, then Samba, FTP and HTTP entries. Tapping a row either
 * saves a choice to the "DICE_SETTINGS" preferences or returns a store index through
 * finishWithResult, while HTTP rows start playback or a viewer instead. onCreate applies the theme
 * and reads intent extras, and onStart rebuilds the list and opens the edit dialog once if a
 * modify index was passed. A long press records selectedItem, which the context item handler and
 * openSelectedPath then read for open or delete.
 */
package com.lantalia.mediaplayer;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Browser;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

public class MediaPathActivity extends SherlockListActivity {
	/**
	 * Rows exactly as given to the adapter, headers included, so list positions index straight
	 * into it.
	 */
	private ArrayList<ListEntry> listItems = new ArrayList<ListEntry>();
	int localPathCount;
	/**
	 * Store index to open for editing, taken from the intent; -1 means none, and onStart consumes
	 * it once.
	 */
	private int modifyIndex = -1;
	/**
	 * Row chosen by the last long press; set in onCreateContextMenu and read when a context item
	 * is picked.
	 */
	PathItem selectedItem;
	/**
	 * Static, yet replaced with a new store on every onCreate.
	 */
	static ConnectionStore pathManager = null;
	private int selectedIndex = -1;
	private String selectedPath = null;
	private Locale locale = null;

	private static boolean useHoneycombUi = false;

	FileBrowserCallback directoryListener = new PathDialogCallback(MediaPathActivity.this);

	FileBrowserCallback fileListener = new PathAddCallback(MediaPathActivity.this);

	ConnectionListener resultListener = new ServerPathCallback(MediaPathActivity.this);

	/**
	 * The position goes out as "listview_networkindex": -1 for local and media store picks, whose
	 * choice lives in preferences, or the store index for Samba and FTP. Click handlers null
	 * selectedPath first, so only the back path returns the path received in the intent.
	 */
	private void finishWithResult(int position) {
		Intent intent = new Intent();
		if (selectedPath != null) {
			intent.putExtra("SELECTED_PATH", selectedPath);
		}
		intent.putExtra("listview_networkindex", position);
		setResult(RESULT_OK, intent);
		finish();
	}

	private static void addAddMenuItem(Menu menu) {
		try {
			// Clearing first keeps repeated calls from onCreateOptionsMenu and
			// onPrepareOptionsMenu from stacking duplicate add items.
			menu.clear();
			menu.add(Menu.NONE, R.id.add_path, menu.size(), R.string.add_new_path);
			menu.getItem(menu.size() - 1).setIcon(R.drawable.add_tab2);
			menu.getItem(menu.size() - 1).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		} catch (Exception e) {
			// do nothing
		}
	}

	/**
	 * Opens the connection dialog for a new entry of the given type.
	 */
	static void showConnectionDialog(MediaPathActivity activity, SourceType type) {
		try {
			ConnectionDialog.show(activity, null, type, activity.resultListener);
		} catch (Exception e) {
			// do nothing
		}
	}

	/**
	 * Passes i, the index in the whole connection vector, not within the type, so PathItem.index
	 * works directly with pathManager.get and remove.
	 */
	private void addPathsOfType(SourceType type) {
		Vector<ConnectionInfo> paths = pathManager.connections;

		for (int i = 0; i < paths.size(); i++) {
			ConnectionInfo entry = paths.get(i);

			if (entry.type == type) {
				listItems.add(new PathItem(MediaPathActivity.this, entry, i));
			}
		}
	}

	/**
	 * Example: store [Local A, Ftp B, Local C] yields rows H0, MediaStore, A(0), C(2), H1, H2,
	 * B(1), H3. The path_dropdown array needs at least four entries.
	 */
	final synchronized void reloadPathList() {
		localPathCount = pathManager.countByType(SourceType.Local);
		listItems.clear();

		String[] headers = getResources().getStringArray(R.array.path_dropdown);

		listItems.add(new HeaderItem(MediaPathActivity.this, headers[0]));
		ConnectionInfo mediaStoreEntry = new ConnectionInfo(SourceType.MediaStore, getString(R.string.media_store));
		// The media store row is not in the store; its index 0 is never used, because it gets no
		// context menu and its click handler ignores the index.
		listItems.add(new PathItem(MediaPathActivity.this, mediaStoreEntry, 0));
		addPathsOfType(SourceType.Local);

		listItems.add(new HeaderItem(MediaPathActivity.this, headers[1]));
		addPathsOfType(SourceType.Samba);

		listItems.add(new HeaderItem(MediaPathActivity.this, headers[2]));
		addPathsOfType(SourceType.Ftp);

		listItems.add(new HeaderItem(MediaPathActivity.this, headers[3]));
		addPathsOfType(SourceType.Http);

		setListAdapter(new PathListAdapter(MediaPathActivity.this, MediaPathActivity.this, listItems));
		registerForContextMenu(this.getListView());
	}

	private void openSelectedPath() {
		// Needs selectedItem to be set; opens the connection dialog on the existing entry for
		// editing.
		ConnectionInfo entry = pathManager.get(selectedItem.index);
		ConnectionDialog.show(MediaPathActivity.this, entry, entry.type, resultListener);
	}

	static void clearSelectedItem(MediaPathActivity activity) {
		activity.selectedItem = null;
	}

	static void showWarningDialog(MediaPathActivity activity) {
		new AlertDialog.Builder(activity).setTitle(R.string.warning).setMessage(R.string.path_already_added)
				.setPositiveButton(R.string.ok, new CloseDialogListener(activity)).show();
	}

	/**
	 * Opens the directory browser used to add a new local path.
	 */
	static void showDirectoryBrowser(MediaPathActivity activity) {
		try {
			FileBrowserDialog.show(activity, "/", activity.getString(R.string.media_path) + " @ ",
					FileExtensionType.FileExtensionType_Directory, activity.fileListener);
		} catch (Exception e) {
			// do nothing
		}
	}

	@Override
	public void onBackPressed() {
		// Returns the index received in the intent unchanged.
		finishWithResult(selectedIndex);
		super.onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reapplies the locale resolved in onCreate so a configuration change does not switch the
		// resources back to the system language.
		if (null != locale) {
			newConfig.locale = locale;
			Locale.setDefault(locale);
			getBaseContext().getResources().updateConfiguration(newConfig, getBaseContext().getResources().getDisplayMetrics());
		}
	}

	@Override
	public boolean onContextItemSelected(android.view.MenuItem item) {
		// Ids match the option positions built in onCreateContextMenu: 0 opens, 1 deletes. Local
		// entries open a directory browser instead of the connection dialog.
		if (item.getItemId() == 0) {
			if (selectedItem.path.type == SourceType.Local) {
				FileBrowserDialog.show(MediaPathActivity.this, "/", getString(R.string.media_path) + " @ ",
						FileExtensionType.FileExtensionType_Directory, directoryListener);
			} else {
				openSelectedPath();
			}

		} else if (item.getItemId() == 1) {
			// Delete
			if (selectedItem != null) {
				pathManager.remove(selectedItem.index);
				// Rebuilding makes every PathItem take fresh indexes from the store after the
				// removal.
				reloadPathList();
			}

			selectedItem = null;
		}
		return true;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme falls back to "Light" when unset, and setTheme runs before setContentView so
		// it takes effect.
		final SharedPreferences themePreferences = getSharedPreferences("DICE_SETTINGS", MODE_PRIVATE);
		if (DeviceUtils.isSdkAtLeast(Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {
			if (themePreferences.getString("theme", "Light").equals("Light")) {
				this.setTheme(android.R.style.Theme_Holo_Light);
			} else {
				this.setTheme(android.R.style.Theme_Holo);
			}
		} else {
			if (themePreferences.getString("theme", "Light").equals("Light")) {
				this.setTheme(com.actionbarsherlock.R.style.Theme_Sherlock_Light);
			} else {
				this.setTheme(com.actionbarsherlock.R.style.Theme_Sherlock);
			}
		}
		locale = DeviceUtils.resolveLocale(this, getBaseContext().getResources(), "en");

		useHoneycombUi = DeviceUtils.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB);
		// requestWindowFeature must come before setContentView; the title bar is dropped only on
		// pre-Honeycomb phones.
		if (false == DeviceUtils.isTablet() && false == useHoneycombUi) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}

		setContentView(R.layout.main_list);
		// Sherlock themes on older releases get a white list background when light, or a dark
		// one-pixel divider when dark.
		if (!DeviceUtils.isSdkAtLeast(Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {
			if (themePreferences.getString("theme", "Light").equals("Light")) {

				getListView().setBackgroundColor(Color.WHITE);
			} else {
				getListView().setDivider(new ColorDrawable(Color.DKGRAY));
				getListView().setDividerHeight(1);
			}
		}
		ActionBarHelper actionBar = new ActionBarHelper(useHoneycombUi, this);
		actionBar.showHomeButton();
		actionBar.enableHomeUp();
		actionBar.setTitle(getString(R.string.path));

		// The list itself is built later, in onStart.
		pathManager = new ConnectionStore(this);

		Intent intent = getIntent();
		modifyIndex = intent.getIntExtra("SELECTED_MODIFY_INDEX", -1);
		selectedPath = intent.getStringExtra("SELECTED_PATH");
		selectedIndex = intent.getIntExtra("SELECTED_INDEX", -1);

	}

	@Override
	public void onCreateContextMenu(android.view.ContextMenu menu, View v, android.view.ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo info;

		try {
			// Any other menu info type ends here with an empty menu.
			info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		} catch (ClassCastException e) {
			return;
		}

		try {
			// Headers and the media store row get no menu and leave selectedItem untouched.
			ListEntry listItem = listItems.get(info.position);

			if (!listItem.isHeader()) {
				PathItem item = (PathItem) listItem;

				if (item.path.type != SourceType.MediaStore) {
					menu.setHeaderTitle(item.path.title);

					Vector<String> options = new Vector<String>();
					options.add(getString(R.string.open));
					selectedItem = item;

					// Both branches add the same item, so every eligible row gets exactly two
					// options.
					if (item.path.type == SourceType.Local) {
						options.add(getString(R.string.delete));
					}
					else {
						options.add(getString(R.string.delete));
					}

					for (int i = 0; i < options.size(); i++) {
						// Group and id are both i, giving titles such as "1. Open" and "2.
						// Delete".
						menu.add(i, i, 0, (i + 1) + ". " + options.get(i));
					}
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		try {
			addAddMenuItem(menu);
		} catch (Exception e) {
			// do nothing
		}
		return true;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Taps on header rows do nothing.
		if (!listItems.get(position).isHeader()) {
			final PathItem item = (PathItem) listItems.get(position);
			// A Samba row without a network shows a warning and returns nothing.
			if (item.path.type == SourceType.Samba && !DeviceUtils.isNetworkAvailable(MediaPathActivity.this)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(MediaPathActivity.this);
				builder.setTitle(R.string.warning).setMessage(R.string.wireless_password_is_not_supported)
						.setPositiveButton(R.string.ok, new CancelDialogListener(MediaPathActivity.this)).show();
			} else {
				switch (item.path.type) {
				case Local:
					int sameCount = 0;
					// Turns the store index into the entry's rank among local paths. Example:
					// store [Local, Ftp, Local] with item.index 2 counts one earlier local entry,
					// so index is 1.
					for (int j = 0; j < item.index; j++) {
						ConnectionInfo pathEntry = pathManager.get(j);
						if (SourceType.Local == pathEntry.type)
							++sameCount;
					}
					int index = sameCount;
					if (index < 0)
						index = 0;

					SharedPreferences sp = getSharedPreferences("DICE_SETTINGS", MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putInt("listview_currentindex", index);
					editor.putBoolean("useMediaStore", false);
					// commit writes synchronously, so the new values are stored before the
					// activity finishes.
					editor.commit();

					selectedPath = null;
					finishWithResult(-1);
					break;

				case Samba:
					selectedPath = null;
					finishWithResult(item.index);
					break;
				case Http:
					if (item.path.title.startsWith("udp://")) {
						Intent intentUdp = new Intent(this, PlayerActivity.class);
						intentUdp.putExtra("START_FROM_SPLASH", true);
						intentUdp.putExtra("FILE_PATH", item.path.title);
						this.startActivity(intentUdp);
					} else {
						String mimeType = DeviceUtils.getMimeType(item.path.title);
						// Video, audio or the HLS playlist type go to the built-in player;
						// anything else is sent to ACTION_VIEW, with failures such as a missing
						// handler swallowed.
						if (null != mimeType
								&& (mimeType.toLowerCase().startsWith("video/") || mimeType.toLowerCase().startsWith("audio/") || mimeType.equals("application/x-mpegURL"))) {
							Intent intentPlayer = new Intent(this, PlayerActivity.class);
							intentPlayer.putExtra("START_FROM_SPLASH", true);
							intentPlayer.putExtra("FILE_PATH", item.path.title);
							this.startActivity(intentPlayer);
						} else {
							try {
								Intent intentHttp = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(item.path.title));
								// The browser extra lets a browser reuse the window it opened for
								// this package.
								intentHttp.putExtra(Browser.EXTRA_APPLICATION_ID, this.getPackageName());
								startActivity(intentHttp);
							} catch (Exception e) {
								// do nothing
							}
						}
					}
					break;
				case Ftp:
					selectedPath = null;
					finishWithResult(item.index);
					break;
				case MediaStore:
					SharedPreferences mediaStoreSettings = getSharedPreferences("DICE_SETTINGS", MODE_PRIVATE);
					SharedPreferences.Editor mediaStoreEditor = mediaStoreSettings.edit();
					// Only the media store flag changes; the stored local index is left as it was.
					mediaStoreEditor.putBoolean("useMediaStore", true);
					mediaStoreEditor.commit();

					selectedPath = null;
					finishWithResult(-1);
					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		boolean retVal = true;
		if (item.getItemId() == android.R.id.home) {
			// Up navigation behaves like back, so the same result is returned.
			onBackPressed();
		} else if (item.getItemId() == R.id.add_path) {
			String[] headers = getResources().getStringArray(R.array.path_dropdown);
			// The header titles double as type choices; ProtocolChoiceListener acts on the chosen
			// position.
			new AlertDialog.Builder(MediaPathActivity.this).setTitle(R.string.add_new_path)
					.setItems(headers, new ProtocolChoiceListener(MediaPathActivity.this)).show();
		} else {
			retVal = false;
		}

		return retVal;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		addAddMenuItem(menu);
		return true;
	}

	@Override
	public void onStart() {
		super.onStart();
		reloadPathList();

		// Runs after the list is rebuilt; resetting to -1 below keeps a later onStart, such as
		// returning from another screen, from reopening the dialog.
		if (modifyIndex >= 0) {
			ConnectionInfo entry = pathManager.get(modifyIndex);
			selectedItem = new PathItem(MediaPathActivity.this, entry, modifyIndex);
			openSelectedPath();
		}

		modifyIndex = -1;
	}

}
