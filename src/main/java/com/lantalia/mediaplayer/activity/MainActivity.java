/*
 * Runs the main screen: a sliding side menu holds a SourceListFragment and the content container
 * holds the current fragment, usually a FileBrowserFragment. onCreate applies the saved theme and
 * picks a single- or two-pane layout by whether R.id.menu_frame exists. It then restores or
 * chooses the starting folder from the "DICE_SETTINGS" preferences, and shows a change log when
 * the stored version code is older than the installed one. Back, home and menu actions go through
 * currentFragment: file browsers navigate up first, and leaving goes through showExitDialog, which
 * can store the folder that loadSettings reopens next time. When the media store is shown, the
 * action bar becomes a dropdown of buckets; if the buckets are not built yet, a background thread
 * scans while a LoadingDialog is shown.
 */
package com.lantalia.mediaplayer.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Browser;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.lantalia.mediaplayer.BucketProvider;
import com.lantalia.mediaplayer.DiceLoadLibrary;
import com.lantalia.mediaplayer.ExitHelper;
import com.lantalia.mediaplayer.LoadingDialog;
import com.lantalia.mediaplayer.PlaybackService;
import com.lantalia.mediaplayer.R;
import com.lantalia.mediaplayer.SourceType;
import com.lantalia.mediaplayer.ThumbnailManager;
import com.lantalia.mediaplayer.AppUtils;
import com.lantalia.mediaplayer.DeviceUtils;
import com.lantalia.mediaplayer.ConnectionInfo;
import com.lantalia.mediaplayer.ConnectionStore;
import com.lantalia.mediaplayer.adapter.DropdownPairAdapter;
import com.lantalia.mediaplayer.IndexedFolder;
import com.lantalia.mediaplayer.browser.FileBrowserFragment;
import com.lantalia.mediaplayer.browser.SourceListFragment;
import com.lantalia.mediaplayer.startup.DicePlayerApplication;
import com.lantalia.mediaplayer.support.ChangeLogDialog;
import com.lantalia.mediaplayer.support.MediaUtils;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * Most fields are package-private so that the listener, runnable and handler classes built with
 * this activity can read and change its state.
 */
public class MainActivity extends SlidingFragmentActivity {
	final static String TAG = MainActivity.class.getSimpleName();
	/**
	 * Static, so it outlives a single activity instance: loadSettings creates it on the first run
	 * and only resumes it afterwards, and getThumbnailManager hands the same object to other code.
	 */
	private static ThumbnailManager thumbnailManager = null;
	
	BucketProvider bucketProvider = null;	
	Fragment currentFragment;
	/**
	 * Holds the running scan thread; rescanMediaStore interrupts it before starting another, and
	 * onLoadingCancelled drops the reference when the scan is cancelled.
	 */
	Thread loadingThread = null;
	
	com.android.vending.billing.DonateManager billingHelper = null;
	LoadingDialog loadingDialog = null;
	
	private String folderKey = null;
	private String folderPath = null;
	private boolean twoPane = false;
	
	private String startFolder = null;
	private Locale locale = null;
	
	/**
	 * Loaded from preferences in loadSettings; sortType is the index preselected in the sort
	 * dialog, and sortOrder and sortShowFolder set its two checkboxes.
	 */
	boolean lastFolderEnabled;
	int sortType;
	boolean sortOrder;
	boolean sortShowFolder;
	private boolean	listLoaded;
	/**
	 * Static and shared with setCurrentFolder; updateTitle copies it into the activity title.
	 */
	static String currentFolder = null;	

	static void onLoadingCancelled(MainActivity activity) {
		activity.clearLoadingThread();
	}

	void clearLoadingThread() {
		loadingThread = null;
	}

	void clearLoadingDialog() {
		loadingDialog = null;
	}

	void setListLoaded(boolean loaded) {
		listLoaded = loaded;
	}

	public static ThumbnailManager getThumbnailManager() {
		return thumbnailManager;
	}
	
	public static void setCurrentFolder(String folder) {
		currentFolder = folder;
	}	

	/**
	 * These listeners are built during field initialisation with a reference to this activity,
	 * before onCreate runs.
	 */
	ActionBar.OnNavigationListener	navigationListener	= new BucketNavigationListener(this);
	
	SlidingMenu.OnOpenedListener openListener = new SlidingMenuOpenedListener(this);
	SlidingMenu.OnClosedListener closeListener = new SlidingMenuClosedListener(this);
	
		
	Handler	handler	= new MessageHandler(this);
		
	/**
	 * Standard mode shows the plain title, while list mode hides the title and replaces it with
	 * the bucket dropdown. Each call in list mode builds a new BucketProvider, and any exception
	 * from loading or selecting buckets is caught.
	 */
	void updateActionBarMode(boolean bucketMode) {
		if (!bucketMode) {
			getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
			getSupportActionBar().setDisplayShowTitleEnabled(true);
		} else {
			getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			
			try {
				bucketProvider = new BucketProvider(this);
						
				// A null bucket list means the buckets must first be scanned: any earlier dialog
				// is dismissed so that only one is open, and MediaScanRunnable runs on a new
				// thread.
				if (bucketProvider.getBuckets(false) == null) {
					if(loadingDialog != null) {
						loadingDialog.dismiss();
						loadingDialog = null;
					}
					loadingDialog = LoadingDialog.createWithKeyListener(this, "", new BackKeyListener(this));
			
					loadingThread = new Thread(new MediaScanRunnable(this));
					loadingThread.start();
				} else {
					SharedPreferences settings = getSharedPreferences("DICE_SETTINGS",
							MODE_PRIVATE);
					int bucketCount = 0;
					if (bucketProvider != null) {
						bucketCount = bucketProvider.getNames().length;
					}
					int position = settings.getInt("BUCKET_POSITION", 0);
					// Positions past the last entry are reset. With 3 entries, a saved 3 becomes 0
					// and is written back.
					if (position >= bucketCount) {
						SharedPreferences.Editor editor = settings.edit();
						editor.putInt("BUCKET_POSITION", 0);
						editor.commit();
						position = 0;
					}		
					
					// The adapter has to be installed before an item is selected, because the
					// saved position indexes its entries.
					setupBucketNavigation();
					getSupportActionBar().setSelectedNavigationItem(position);
				}
			} catch (Exception e) {
			}
		}
	}
		
	/**
	 * Unlike the scan in updateActionBarMode, this always rebuilds: it interrupts a running loader
	 * instead of leaving it, and the dialog gets DialogKeyListener rather than BackKeyListener.
	 */
	private void rescanMediaStore() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		loadingDialog = LoadingDialog.createWithKeyListener(this, "",
				new DialogKeyListener(this));
		if (loadingThread != null) {
			loadingThread.interrupt();
			loadingThread = null;
		}
		loadingThread = new Thread(new MediaLoader(this));
		loadingThread.start();
	}
		
	/**
	 * Returns null for SourceListFragment or any other type that is not a file browser.
	 */
	final FileBrowserFragment getFolderFragment() {
		return (currentFragment != null && currentFragment instanceof FileBrowserFragment) ? (FileBrowserFragment) currentFragment
				: null;
	}		
	
	// Load user settings
	private void loadSettings() {
		// Reset because the field is static and would otherwise keep the previous instance's
		// folder when no branch below sets it.
		currentFolder = null;  // init
		
		if (thumbnailManager == null) {
			thumbnailManager = new ThumbnailManager(MainActivity.this);
		} else {
			thumbnailManager.resume();
		}
		
		SharedPreferences settings = getSharedPreferences("DICE_SETTINGS",
				Context.MODE_PRIVATE);
		lastFolderEnabled = settings.getBoolean("lastfolder", true);
		sortType = settings.getInt("Sort_Type", 0);
    	sortOrder = settings.getBoolean("Sort_Order", true);
    	sortShowFolder = settings.getBoolean("Sort_ShowFolder", true);		
		
    	// Lookup order follows the connection store, so the first source with a non-empty saved
    	// path wins; for a source titled "sdcard" the key read is "sdcard@last_folder".
    	if (lastFolderEnabled) {
    		List<IndexedFolder> favorites = new ArrayList<IndexedFolder>();
    		
    		ConnectionStore store = new ConnectionStore(this);
    		Vector<ConnectionInfo> connections = store.connections;
    		// An empty store is first seeded with one Local connection for each external mount
    		// that MediaUtils reports.
    		if (store.count() == 0) {
    			Vector<String> devices = MediaUtils.getExternalMounts();
    			if (devices != null) {
	    			for (int i = 0; i < devices.size(); i++) {
	    				store.add(new ConnectionInfo(SourceType.Local, devices.get(i)));
	    			}
    			}
    		}    	    		
    		   		
    		for (int i = 0; i < connections.size(); i++) {
    			ConnectionInfo bookmark = connections.get(i);	    			    				
    			favorites.add(new IndexedFolder(bookmark, i));
    		}    		
    		
    		for (int i = 0; i < favorites.size(); i++) {
    			String path = settings.getString(favorites.get(i).entry.title + "@last_folder", null);
    			if (path != null && path.length() > 0) {    				
    			    currentFragment = new FileBrowserFragment(favorites.get(i).entry, thumbnailManager, path);
    			    currentFolder = path;
    			    // A restored folder opens in plain title mode and never loads buckets.
    			    updateActionBarMode(false);

    			    startFolder = path;

    			    break;
    			}
    		}    		
    	}

		if (currentFragment == null) {  // no last folder found => start from the media store
        	// The fallback source is the media store titled with R.string.all_files; bucket mode
        	// then loads or scans the buckets for the dropdown.
        	ConnectionInfo local = new ConnectionInfo(SourceType.MediaStore, getString(R.string.all_files));
            currentFragment = new FileBrowserFragment(local, thumbnailManager);
            currentFolder = local.title;
            updateActionBarMode(true);
            
            startFolder = local.title;                          
		}
	}	

	// Asks before leaving and remembers the last folder of the file browser
	private void showExitDialog() {
		// With no fragment nothing happens. For a SourceListFragment, folderKey and folderPath
		// keep the values from an earlier call.
		if (currentFragment != null) {
			if (currentFragment instanceof FileBrowserFragment) {
				FileBrowserFragment folderFragment = (FileBrowserFragment) currentFragment;
				folderKey = folderFragment.getRootPath();
				folderPath = folderFragment.getCurrentPath();
				if (folderKey == null || folderKey.length() < 0 || folderPath == null || folderPath.length() < 0) {
					return;
				}
			}
			Log.d(TAG, folderKey + "@last_folder");
			Log.d(TAG, String.valueOf(folderPath));
			SharedPreferences settings = getSharedPreferences("DICE_SETTINGS", MODE_PRIVATE);
			// When "checkforexit" is false the app leaves without asking, storing the path only
			// for a file browser and only when lastFolderEnabled.
			if (!settings.getBoolean("checkforexit", true)) {
				if (currentFragment instanceof FileBrowserFragment && lastFolderEnabled) {
					SharedPreferences.Editor editor = settings.edit();
					editor.putString(folderKey + "@last_folder", folderPath);
					editor.commit();
				}
				// The task is sent to the background before finish(), so leaving returns the user
				// to the previous app instead of another activity in this task.
				moveTaskToBack(true);
				finish();
			} else {
				AlertDialog.Builder exitBuilder = new AlertDialog.Builder(this);
				exitBuilder.setTitle(R.string.exit_title);
				LayoutInflater inflater = (LayoutInflater) 
						getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(R.layout.exit_dialog, null);
				CheckBox exitCheck = (CheckBox) layout.findViewById(R.id.exit_check);
				exitCheck.setText(R.string.exit_check_label);
				exitCheck.setChecked(false);
				// ExitConfirmListener receives the checkbox and the captured paths so that the
				// choice and folder can be handled when Yes is pressed.
				exitBuilder.setPositiveButton(R.string.yes, new ExitConfirmListener(this, exitCheck, folderKey, folderPath));
				exitBuilder.setNegativeButton(R.string.no, new DismissClickListener(this));
				exitBuilder.setView(layout);
				// Not cancelable, so back or an outside tap cannot dismiss it; only the two
				// buttons close it.
				exitBuilder.setCancelable(false);
				exitBuilder.show();
			}
		}
	}

    // Setup a dropdown tab navigation list to display the bucket title
    void setupBucketNavigation() {

        // Without bucket names no adapter is set, and the list-mode bar stays empty.
        if(bucketProvider == null || bucketProvider.getNames() == null) return;

        DropdownPairAdapter spinnerNavAdapter = new DropdownPairAdapter(this, bucketProvider.getNames(), bucketProvider.getValues());

		// Set up the drop down tab
		getSupportActionBar().setListNavigationCallbacks(spinnerNavAdapter, navigationListener);
    }
    
	/**
	 * commit() runs asynchronously, so closing the menu onto the new content is posted 50 ms
	 * later rather than done directly.
	 */
	public final void showFragment(Fragment fragment, boolean refresh) {
		currentFragment = fragment;
	    getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
	    if (refresh) {
		    new Handler().postDelayed(new FolderRefreshRunnable(this), 50);
	    }
	    
	    // In two-pane layout the bar follows the source: the bucket dropdown appears only for a
	    // media store browser, and plain title mode is used for everything else.
	    if (twoPane) {
	    	if (getFolderFragment() != null && FileBrowserFragment.getSourceInfo() != null && FileBrowserFragment.getSourceInfo().type == SourceType.MediaStore) {
	    		updateActionBarMode(true);
	    	} else {
	    		updateActionBarMode(false);
	    	}
		}	    
	}
	
	public final void refreshFragment() {
		FileBrowserFragment folderFragment = getFolderFragment();
		if (folderFragment != null) {
			folderFragment.refreshFileList();
		}
	}

	public final void updateTitle() {
		// Shows the static currentFolder, so the title follows whatever setCurrentFolder or
		// loadSettings last stored.
		setTitle(currentFolder);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		// 99 is the request code passed when the settings activity is started. RESULT_OK closes
		// this activity. Result 1 rescans only while the file browser shows the media store.
		case 99:
			
			Log.d(TAG, "[onActivityResult] : SETTINGS_ACTIVITY");
			
				if(resultCode == Activity.RESULT_OK) {
					finish();
				} else if (resultCode == 1) {
					ConnectionInfo info = FileBrowserFragment.getSourceInfo();
					if (getFolderFragment() != null && info != null && info.type == SourceType.MediaStore) {
						rescanMediaStore();
					}
				}
				break;
		}
	}
	
	@Override
	public void onBackPressed() {
		
		// The exit dialog opens only when navigateUp() returns true, or for SourceListFragment or no
		// fragment. Any exception falls back to the default back handling.
		try { 
			if (currentFragment == null) {
				showExitDialog();
			} else if (currentFragment != null && currentFragment instanceof FileBrowserFragment) {
				if (((FileBrowserFragment) currentFragment).navigateUp()) {
					showExitDialog();
				}
			} else if (currentFragment != null && currentFragment instanceof SourceListFragment) {
				showExitDialog();
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			super.onBackPressed();
		}		
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);							
    	
		SharedPreferences settings = getSharedPreferences("DICE_SETTINGS", MODE_PRIVATE);

		// The theme is set before setContentView so the layout inflates with it; any value other
		// than "Light" selects the dark theme.
		if (settings.getString("theme", "Light").equals("Light")) {
			setTheme(R.style.Theme_Light);
		} else {
			setTheme(R.style.Theme_Dark);
		}		
    	setContentView(R.layout.activity_main);					    	
		    	
		// the menu frame only exists in the two-pane layout
		if(findViewById(R.id.menu_frame) == null) {
			twoPane = false;	 	

			// Single pane: the source list is inflated into the sliding menu behind the content,
			// and sliding is turned on so it can be revealed.
			setBehindContentView(getLayoutInflater().inflate(R.layout.menu_frame, null));
			SlidingMenu sm = getSlidingMenu();
			sm.setSlidingEnabled(true);
			sm.setTouchModeAbove(1);			
			 
		    getSupportActionBar().setDisplayHomeAsUpEnabled(true);			
		} else {
			twoPane = true;
			
			// Two pane: the source list already lives in the main layout, so an empty view goes
			// behind and sliding is turned off.
			setBehindContentView(new View(this));
			SlidingMenu sm = getSlidingMenu();			
			sm.setSlidingEnabled(false);
			sm.setTouchModeAbove(2);						
			
		    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		
		if (savedInstanceState != null) {			
			// Reads the fragment saved under "mContent" in onSaveInstanceState; loadSettings may
			// still replace it when a last folder is found.
			currentFragment = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
		}

		loadSettings();
		if (currentFragment != null) {
			// Only when a fragment was restored or chosen does it go into the container; a second
			// replace is never issued for an empty one.
			getSupportFragmentManager().beginTransaction().replace(R.id.container, currentFragment).commit();				
		}			
		
		// Runs after loadSettings because startFolder is only set there.
		getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, new SourceListFragment(startFolder)).commit();						
		
	    // customize the SlidingMenu
	    SlidingMenu slidingMenu = getSlidingMenu(); 
        slidingMenu.setOnClosedListener(closeListener);
        slidingMenu.setOnOpenedListener(openListener);
        slidingMenu.setFadeEnabled(false);		
        slidingMenu.setBehindScrollScale(0.0F);
                 
        if(savedInstanceState == null) {
        	Log.i(TAG, "[onCreate] savedInstanceState is null");
        }
        
		new MissingFileCleaner(this).execute();
		
		// -1 means the wmv key has never been written, so the file-extension settings are
		// initialised only once per install data.
		if(getSharedPreferences("DICE_SETTINGS", MODE_PRIVATE).getInt("FileExtension_wmv", -1) == -1) {						
			AppUtils.initFileExtensions(getApplicationContext());
		}
	   // check DICE version		
	   int currentVersionNumber = 0;
	   // If the package lookup fails, the version stays 0, and the change log then appears only
	   // when no version was ever stored.
	   try {
	   	PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
	   	currentVersionNumber = info.versionCode;
	   } catch (PackageManager.NameNotFoundException e) {	   		
	   }

	   settings = getSharedPreferences("DICE_SETTINGS", MODE_PRIVATE); // restore settings
	   final int lastVersionNumber = settings.getInt("dice_version", -1);
			
	   // Example: stored 12 and installed 13 writes 13 and shows the change log; stored 13 and
	   // installed 13 skips the whole block.
	   if (lastVersionNumber == -1 || lastVersionNumber < currentVersionNumber) {
		     SharedPreferences.Editor editor = settings.edit();	     
		     // exynos4 boards: reset the mp4 file extension setting
		     if (DeviceUtils.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)){	        
		         String platform = DiceLoadLibrary.getBuildProperty("ro.board.platform");
		         if (platform != null && platform.equalsIgnoreCase("exynos4")) {
		    	     editor.putInt("FileExtension_mp4", 0); 
		    	   }
		     }   
		     editor.putInt("dice_version", currentVersionNumber);
		     editor.commit();
			// show changelog dialog
			ChangeLogDialog dialog = new ChangeLogDialog(this);
			// CSS handed to ChangeLogDialog to style the headings, lists, summary and date blocks
			// of the change log.
			String style = "h1 { margin-left: 10px; font-size: 12pt; color: #006b9a; margin-bottom: 0px;}" +
						   "li { margin-left: 0px; font-size: 12pt; padding-top: 10px; }"+
						   "ul { padding-left: 30px; margin-top: 0px; }" +
						   ".summary { margin-left: 10px; font-size: 10pt; color: #006b9a; margin-top: 5px; display: block; clear: left; }" +
						   ".date { margin-left: 10px; font-size: 10pt; color: #006b9a; margin-top: 5px; display: block; }"; 
			dialog.setStyleSheet(style);
			dialog.show();
	   }
	}			
			
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    // When isMenuShowing() is true the main menu is used. Otherwise the menu depends on the fragment
	    // type, and other types get no items.
	    if(getSlidingMenu().isMenuShowing()){
	    	getSupportMenuInflater().inflate(R.menu.main_menu, menu);	    	
	    } else {	    	
	    	if (currentFragment != null && currentFragment instanceof FileBrowserFragment) {
	    		getSupportMenuInflater().inflate(R.menu.filebrowser, menu);
	    	} else if (currentFragment != null && currentFragment instanceof SourceListFragment) {	    	  
	    		getSupportMenuInflater().inflate(R.menu.mediafragment, menu);
	    	}
	    }
	    		
		// Display the menu
		return true;
	}	

	@Override
	protected void onDestroy() {	
		super.onDestroy();
		
		// Unregistering the billing observer here keeps it from outliving the activity.
		if (billingHelper != null) {
			billingHelper.unregisterObserver();
			billingHelper = null;
		}

		// The dialog of a media scan still running goes with the activity.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}

		DicePlayerApplication app = (DicePlayerApplication) getApplication();
		if (app != null) {
			// The application is told to release whatever it holds for this activity.
			DicePlayerApplication.release(this);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Null unless a file browser is shown, so refresh and sort do nothing for other fragments.
		FileBrowserFragment folderFragment = getFolderFragment();

		switch (item.getItemId()) {
		
		    // for SlidingMenu
	        case android.R.id.home:
	            // In single-pane layout toggle() is called after a successful navigateUp, or for a
	            // SourceListFragment when there is nothing to go up to. Every case still reaches super.
	            if(folderFragment == null || !folderFragment.navigateUp()) {
	            	
	            	if (currentFragment != null && currentFragment instanceof SourceListFragment) {
	            		if(!twoPane)
	            			toggle();
	            	}
	            	break;
	            }
	            
	            if(!twoPane)
	            	toggle();
	            break;           				
		// A media store source is rescanned as a whole with a loading dialog; any other source
		// only reloads its file list.
		case R.id.menu_refresh:
			if (folderFragment != null) {
				ConnectionInfo info = FileBrowserFragment.getSourceInfo();
				if (info != null && info.type == SourceType.MediaStore) {
					rescanMediaStore();
				} else {
					folderFragment.refreshFileList();
				}
			}
			break;
		case R.id.menu_orderby:
			if (folderFragment != null) {
			AlertDialog.Builder sortBuilder = new AlertDialog.Builder(this);
			sortBuilder.setTitle(R.string.sort_title);
			String[] items = getResources().getStringArray(R.array.sort_type_items);
			// sortType preselects the saved choice; SortTypeListener handles a tap on another one.
			sortBuilder.setSingleChoiceItems(items, sortType, new SortTypeListener(this));
		
			LayoutInflater inflater = (LayoutInflater) 
					getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.sort_dialog, null);
			CheckBox sortAscending = (CheckBox)layout.findViewById(R.id.sort_ascending);
			CheckBox sortFolder = (CheckBox)layout.findViewById(R.id.sort_folder);
			sortAscending.setChecked(sortOrder);
			sortFolder.setChecked(sortShowFolder);
			sortFolder.setEnabled(true);
		
			// SortSettingsListener gets both checkboxes so it can read their states when OK is
			// pressed.
			sortBuilder.setPositiveButton("OK", new SortSettingsListener(this, sortAscending, sortFolder));
			sortBuilder.setCancelable(true);
			sortBuilder.setView(layout);
			sortBuilder.show();
			}
			break;
		case R.id.menu_settings:
	        // Start settings activity			
			startActivityForResult(new Intent(this, SettingsActivity.class), 99);			
			break;
		case R.id.menu_changelog: {
			String changeLog = ExitHelper.getHtml(this);
			WebView view = new WebView(this);
			// The change-log HTML from ExitHelper is rendered in a WebView inside a plain dialog.
			view.loadData(changeLog, "text/html", null);
			new AlertDialog.Builder(this).setTitle(R.string.menu_changelog).setView(view).setPositiveButton(R.string.ok, new ClearDialogClickListener(this)).show();
			break;
		}
		case R.id.menu_help:
			Uri uri = Uri.parse("https://help.example/player/player-help");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// With EXTRA_APPLICATION_ID the browser can reuse one window for links from this app
			// instead of opening a new one each time.
			intent.putExtra(Browser.EXTRA_APPLICATION_ID, getPackageName());
			startActivity(intent);			
			break;			
		case R.id.menu_quit:
			showExitDialog();
			break;
		case R.id.menu_donate:
			handler.sendEmptyMessage(103);
			break;
		case R.id.menu_edit: {
			if (currentFragment != null && currentFragment instanceof SourceListFragment) {
	    		((SourceListFragment)currentFragment).edit();
	    	} 			
			break;
		}
		default:
			break;
		}		
		
		// Every item, including the handled ones, still reaches the superclass, which the
		// sliding-menu base activity uses for its own handling.
		return super.onOptionsItemSelected(item);
	}
		
	@Override
	protected void onResume() {
		super.onResume();
		
		DicePlayerApplication app = (DicePlayerApplication) getApplication();
		if (app != null) {
			// The engine is resumed only when it exists, and the FFmpeg error dialog is shown only
			// in that case.
			PlaybackService engine = DicePlayerApplication.getEngine();
			if (engine != null) {
				engine.resume();

				if (getIntent().getBooleanExtra("FFMPEG_ERROR", false)) {
					// The extra is removed before the dialog is shown, so it appears once per
					// intent rather than on every resume.
					getIntent().removeExtra("FFMPEG_ERROR");
					new AlertDialog.Builder(this)
							.setTitle(R.string.ffmpeg_error_title)
							.setMessage(R.string.ffmpeg_error_message)
							.setPositiveButton(R.string.ffmpeg_error_ok,
									new NoOpClickListener(this))
							.setCancelable(false).show();
				}
			}
		}
	}	
	
    @Override
    public void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);    	    	
		
		// Stored under "mContent", the key onCreate reads to restore the content fragment.
		getSupportFragmentManager().putFragment(outState, "mContent", currentFragment);
    }
}
