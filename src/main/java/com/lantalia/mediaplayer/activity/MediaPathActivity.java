/*
 * Shows the user's media sources as a grouped list and returns the chosen one to the calling
 * activity. Each load takes entries from a ConnectionStore and places them under headers from the
 * path_dropdown string array: a built-in media-store row and local paths, then Samba, FTP and
 * HTTP. onCreate applies the theme and reads the intent extras, and onStart rebuilds the list and
 * can open the edit dialog for a passed entry. A tap either saves preferences and finishes with a
 * result, or starts the player or a browser. The context menu offers open and delete, and static
 * helpers give the listener classes access to this activity's dialogs and callbacks.
 */
package com.lantalia.mediaplayer.activity;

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
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.lantalia.mediaplayer.ActionBarHelper;
import com.lantalia.mediaplayer.ConnectionDialog;
import com.lantalia.mediaplayer.ConnectionInfo;
import com.lantalia.mediaplayer.ConnectionListener;
import com.lantalia.mediaplayer.ConnectionStore;
import com.lantalia.mediaplayer.DeviceUtils;
import com.lantalia.mediaplayer.FileBrowserCallback;
import com.lantalia.mediaplayer.FileBrowserDialog;
import com.lantalia.mediaplayer.FileExtensionType;
import com.lantalia.mediaplayer.PlayerActivity;
import com.lantalia.mediaplayer.R;
import com.lantalia.mediaplayer.SourceType;
import com.lantalia.mediaplayer.ActionItem;
import com.lantalia.mediaplayer.IndexedFolder;
import com.lantalia.mediaplayer.ListEntry;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

public class MediaPathActivity extends SherlockListActivity {
	/**
	 * Static, so it is shared by all instances, but onCreate replaces it with a new store on each
	 * create.
	 */
	static ConnectionStore pathManager = null;
	/**
	 * Holds one entry per visible row, so the list positions passed to the click and context-menu
	 * handlers index straight into it.
	 */
	private ArrayList<ListEntry> items = new ArrayList<ListEntry>();
	int localPathCount;
	/**
	 * A value of -1 means no entry is to be edited; onStart uses it at most once and then resets
	 * it.
	 */
	private int modifyIndex = -1;
	/**
	 * Sent back unchanged as the result when the user leaves with Back or Home.
	 */
	private int networkIndex = -1;
	private String selectedPath = null;
	/**
	 * Set by the context menu or by onStart, and read by onContextItemSelected and
	 * openSelectedPath.
	 */
	IndexedFolder selectedItem;
	private static boolean isHoneycomb = false;
	private Locale locale = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The theme must be set before setContentView so the layout inflates with it; the theme
		// defaults to "Light" when the preference is unset.
		SharedPreferences sp = getSharedPreferences("DICE_SETTINGS", MODE_PRIVATE);
		if (DeviceUtils.isSdkAtLeast(Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {
			if (sp.getString("theme", "Light").equals("Light"))
				setTheme(android.R.style.Theme_Holo_Light);
			else
				setTheme(android.R.style.Theme_Holo);
		} else {
			if (sp.getString("theme", "Light").equals("Light"))
				setTheme(R.style.Theme_Paths_Light);
			else
				setTheme(R.style.Theme_Paths_Dark);
		}
		final String language = "en";
		// Saved so onConfigurationChanged can apply this locale again.
		locale = DeviceUtils.resolveLocale(MediaPathActivity.this, getBaseContext().getResources(), language);

		isHoneycomb = DeviceUtils.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB);

		// Hide the title bar on pre-Honeycomb phones
		if (!DeviceUtils.isTablet() && !isHoneycomb) {
			// requestWindowFeature only works before setContentView, which is why it comes first.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		setContentView(R.layout.main_list);

		// Before Ice Cream Sandwich the app's own themes are used, so the list background or
		// divider is set by hand.
		if (!DeviceUtils.isSdkAtLeast(Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {
			if (sp.getString("theme", "Light").equals("Light")) {
				getListView().setBackgroundColor(Color.WHITE);
			} else {
				getListView().setDivider(new ColorDrawable(Color.DKGRAY));
				getListView().setDividerHeight(1);
			}
		}
		final ActionBarHelper helper = new ActionBarHelper(isHoneycomb, this);
		helper.showHomeButton();
		helper.enableHomeUp();
		helper.setTitle(getString(R.string.path));

		pathManager = new ConnectionStore(this);

		Intent intent = getIntent();
		modifyIndex = intent.getIntExtra("SELECTED_MODIFY_INDEX", -1);
		selectedPath = intent.getStringExtra("SELECTED_PATH");
		networkIndex = intent.getIntExtra("SELECTED_INDEX", -1);
	}

	/**
	 * Puts the chosen store index in the result under "listview_networkindex", with -1 for
	 * media-store and local picks, and adds SELECTED_PATH only when it is non-null.
	 */
	private void finishWithResult(int index) {
		Intent intent = new Intent();
		if (selectedPath != null)
			intent.putExtra("SELECTED_PATH", selectedPath);
		intent.putExtra("listview_networkindex", index);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onStart() {
		super.onStart();
		loadPathList();

		// onStart runs every time the activity becomes visible, so the list reloads after each
		// return. Resetting modifyIndex makes the edit dialog open only on the first start.
		if (modifyIndex >= 0) {
			ConnectionInfo info = pathManager.get(modifyIndex);
			selectedItem = new IndexedFolder(info, modifyIndex);
			openSelectedPath();
		}
		modifyIndex = -1;
	}

	@Override
	public void onBackPressed() {
		// The result must be set before super.onBackPressed finishes the activity, or the caller
		// would not receive it.
		finishWithResult(networkIndex);

		super.onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Applies the resolved locale again so that a rotation or other configuration change does
		// not bring back the system language.
		if (locale != null) {
			newConfig.locale = locale;
			java.util.Locale.setDefault(locale);
			getBaseContext().getResources().updateConfiguration(newConfig,
					getBaseContext().getResources().getDisplayMetrics());
		}

	}

	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		try {
			setupMenu(menu);
		} catch (Exception e) {

		}

		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		// Runs each time the menu is shown; setupMenu clears the menu first, so the add item never
		// appears twice.
		setupMenu(menu);
		return true;
	}

	private static void setupMenu(com.actionbarsherlock.view.Menu menu) {
		try {
			menu.clear();
			menu.add(Menu.NONE, R.id.add_path, menu.size(), R.string.add_new_path);
			menu.getItem(menu.size() - 1).setIcon(R.drawable.add_tab2);
			menu.getItem(menu.size() - 1).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		boolean result = true;

		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		} else if (item.getItemId() == R.id.add_path) {
			// The same array supplies the section headers in loadPathList, so the choice indices
			// line up with the source groups.
			final String[] paths = this.getResources().getStringArray(R.array.path_dropdown);
			new AlertDialog.Builder(this)
			.setTitle(R.string.add_new_path)
			.setItems(paths, new ProtocolChoiceListener(this))
			.show();
		} else {
			result = false;
		}

		return result;
	}

	/**
	 * The index stored in each row is the entry's position in pathManager.connections, which lets
	 * later calls to get and remove find it.
	 */
	private void addPathsOfType(SourceType type) {
		Vector<ConnectionInfo> connections = pathManager.connections;

		for (int index = 0; index < connections.size(); index++) {
			ConnectionInfo info = connections.get(index);

			if (info.type == type) {
				items.add(new IndexedFolder(
						info,
						index));
			}
		}
	}

	/**
	 * Needs path_dropdown to hold at least four strings. Example: a store [Local A, Samba B, Local
	 * C] gives these rows: header0, MediaStore(0), A(0), C(2), header1, B(1), header2, header3.
	 */
	final synchronized void loadPathList() {
		localPathCount = pathManager.countByType(SourceType.Local);
		items.clear();
		final String[] headers = this.getResources().getStringArray(R.array.path_dropdown);
		
		items.add(new ActionItem(headers[0]));
		ConnectionInfo mediaStore = new ConnectionInfo(SourceType.MediaStore, getString(R.string.media_store));
		// This row is not in the store. Its index 0 is never looked up, because the click and
		// context handlers treat MediaStore separately.
		items.add(new IndexedFolder(mediaStore, 0));
		addPathsOfType(SourceType.Local);

		items.add(new ActionItem(headers[1]));
		addPathsOfType(SourceType.Samba);

		items.add(new ActionItem(headers[2]));
		addPathsOfType(SourceType.Ftp);

		items.add(new ActionItem(headers[3]));
		addPathsOfType(SourceType.Http);

		setListAdapter(new MediaItemAdapter(this, this, items));
		registerForContextMenu(getListView());
	}

	/**
	 * Created together with the activity, and each holds a reference to this instance.
	 */
	FileBrowserCallback localBrowseCallback = new PathCallback(this);
	FileBrowserCallback folderBrowseCallback = new PathAddCallback(this);
	ConnectionListener pathListener = new PathSelectionCallback(this);

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo info;

		try {
			// Any other menu info type gives no context menu.
			info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		} catch (ClassCastException e) {
			return;
		}

		try {
			ListEntry mediaItem = items.get(info.position);

			// Headers and the media-store row get no context menu.
			if (!mediaItem.isHeader()) {
				IndexedFolder selected = (IndexedFolder) mediaItem;

				if (selected.entry.type == SourceType.MediaStore) {
					return;
				}
				menu.setHeaderTitle(selected.entry.title);
				Vector<String> options = new Vector<String>();
				options.add(getString(R.string.open));

				selectedItem = selected;
				if (selected.entry.type == SourceType.Local)
					options.add(getString(R.string.delete));
				else
					options.add(getString(R.string.delete));

				for (int index = 0; index < options.size(); index++) {
					// The group and item id both equal the option's position, so id 0 means open
					// and id 1 means delete; labels are numbered from 1.
					menu.add(index, index, 0, (index + 1) + ". " + options.get(index));
				}
			}
		} catch (Exception exception) {
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Open on a local entry browses folders from "/" using localBrowseCallback. Other types
		// open the connection dialog filled in with the stored entry.
		if (item.getItemId() == 0) {
			if (selectedItem.entry.type == SourceType.Local) {
				FileBrowserDialog.show(
						this,
						"/",
						getString(R.string.media_path) + " @ ",
						FileExtensionType.FileExtensionType_Directory,
						localBrowseCallback
						);
			} else {
				openSelectedPath();
			}
		} else if (item.getItemId() == 1) { // Delete
			if (selectedItem != null) {
				// The list reloads at once so its rows and indices match the store again.
				pathManager.remove(selectedItem.index);
				loadPathList();
			}
			selectedItem = null;
		}
		return true;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		ListEntry item = items.get(position);
		if (item.isHeader())
			return;

		IndexedFolder selected = (IndexedFolder) items.get(position);

		// Samba needs a network connection; without one a warning is shown and the activity stays
		// open.
		if (selected.entry.type == SourceType.Samba && !DeviceUtils.isNetworkAvailable(this)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(MediaPathActivity.this);
			builder.setTitle(R.string.warning)
			.setMessage(R.string.wireless_password_is_not_supported)
			.setPositiveButton(R.string.ok, new DismissButtonListener(this))
			.show();
		} else {
			switch (selected.entry.type) {
			case Http:
				if ((selected.entry.title.startsWith("udp://"))) {
					Intent intent = new Intent(MediaPathActivity.this, PlayerActivity.class);
					intent.putExtra("START_FROM_SPLASH", true);
					intent.putExtra("FILE_PATH", selected.entry.title);
					startActivity(intent);
					return;
				}

				String mime_type = DeviceUtils.getMimeType(selected.entry.title);
				
				// Video, audio or HLS playlist types open in the player; any other URL goes to a
				// browser.
				if (mime_type != null && (mime_type.toLowerCase().startsWith("video/")
						|| mime_type.toLowerCase().startsWith("audio/")
						|| mime_type.equals("application/x-mpegURL"))) {
					Intent intent = new Intent(MediaPathActivity.this, PlayerActivity.class);
					intent.putExtra("START_FROM_SPLASH", true);
					intent.putExtra("FILE_PATH", selected.entry.title);
					startActivity(intent);
					return;
				}

				// Launch an intent to open the URL in a browser
				Intent browserIntent;
				// Any exception from parsing or starting the intent, such as no app handling the
				// URL, is ignored and the activity stays open.
				try {
					browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(selected.entry.title));
					browserIntent.putExtra(Browser.EXTRA_APPLICATION_ID, getPackageName()); 
					startActivity(browserIntent);
				} catch (Exception e) {

				}

				break;
			case MediaStore:
				SharedPreferences sp = getSharedPreferences("DICE_SETTINGS", MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();

				editor.putBoolean("useMediaStore", true);
				// commit writes synchronously, so the preference is saved before the caller
				// resumes.
				editor.commit();

				selectedPath = null;
				finishWithResult(-1);
				break;
			case Local:
				// Count all Local items before this one
				int currentIndex = 0;
				// Counts local entries that come before the selected one, giving its position
				// among local paths. Example: for the store [Local A, Samba B, Local C], choosing
				// C (index 2) gives 1.
				for (int index = 0; index < selected.index; index++) {
					ConnectionInfo info = pathManager.get(index);

					if (SourceType.Local == info.type)
						currentIndex++;
				}
				if (currentIndex < 0) {
					currentIndex = 0;
				}

				SharedPreferences localSettings = getSharedPreferences("DICE_SETTINGS", MODE_PRIVATE);
				SharedPreferences.Editor localEditor = localSettings.edit();
				localEditor.putInt("listview_currentindex", currentIndex);
				localEditor.putBoolean("useMediaStore", false);
				localEditor.commit();

				selectedPath = null;
				finishWithResult(-1);
				break;
			case Samba:
				// Network sources return their store index, and the caller reads it from
				// "listview_networkindex".
				selectedPath = null;
				finishWithResult(selected.index);
				break;
			case Ftp:
				selectedPath = null;
				finishWithResult(selected.index);
				break;
			}
		}

	}

	private void openSelectedPath() {
		// selectedItem must already be set; the dialog gets the stored entry so it can be edited.
		final ConnectionInfo info = pathManager.get(selectedItem.index);
		ConnectionDialog.show(this, info, info.type, pathListener);
	}

	// Opens the dialog for a new connection of the given type
	static void showConnectionDialog(MediaPathActivity activity, SourceType type) {
		try {
			ConnectionDialog.show(activity, null, type, activity.pathListener);
		} catch (Exception e) {
		}
	}

	/**
	 * Called from the listener classes to drop the current context-menu selection.
	 */
	static void clearSelectedItem(MediaPathActivity activity) {
		activity.selectedItem = null;
	}

	/**
	 * Shown when a chosen path is already in the list.
	 */
	static void showWarningDialog(MediaPathActivity activity) {
		new AlertDialog.Builder(activity)
		.setTitle(R.string.warning)
		.setMessage(R.string.path_already_added)
		.setPositiveButton(R.string.ok, new CancelClickListener(activity))
		.show();
	}

	// Lets the user pick a folder to add as a new local path
	static void showFolderBrowser(MediaPathActivity activity) {
		try {
			// Browses from "/" with folderBrowseCallback. This differs from the Open action, which
			// uses localBrowseCallback.
			FileBrowserDialog.show(
					activity,
					"/",
					activity.getString(R.string.media_path) + " @ ",
					FileExtensionType.FileExtensionType_Directory,
					activity.folderBrowseCallback
					);
		} catch (Exception e) {
		}
	}
}
