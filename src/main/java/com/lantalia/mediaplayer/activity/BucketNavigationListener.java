/*
 * Handles action-bar dropdown selection: saves the chosen position under BUCKET_POSITION in
 * DICE_SETTINGS. When that position differs from the saved one and a FileBrowserFragment is
 * showing, it points the browser at the matching bucket path and refreshes its list.
 */
package com.lantalia.mediaplayer.activity;

import android.content.Context;
import android.content.SharedPreferences;

import com.actionbarsherlock.app.ActionBar.OnNavigationListener;
import com.lantalia.mediaplayer.browser.FileBrowserFragment;

final class BucketNavigationListener implements OnNavigationListener {
	final MainActivity activity;

	BucketNavigationListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onNavigationItemSelected(int itemPosition, long itemId) {
		SharedPreferences settings = activity.getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE);		
		int index = settings.getInt("BUCKET_POSITION", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("BUCKET_POSITION", itemPosition);
		editor.commit();
		// The new position is saved before this check, so picking the stored entry again (e.g. 2
		// after 2) does nothing further.
		if (index == itemPosition)
			return true;
		if (activity.currentFragment == null) {
			return true;
		}
		if (activity.currentFragment instanceof FileBrowserFragment) {
			FileBrowserFragment fileBrowser = (FileBrowserFragment)activity.currentFragment;
			// Position 0 clears the path to the empty string; if the path is already empty or
			// null, nothing is refreshed.
			if (itemPosition == 0) {
				String currentFolder = fileBrowser.getCurrentPath();
				if (currentFolder != null && !currentFolder.equals(""))
					fileBrowser.setCurrentPath("");
				else
					return true;
			} else {
				String[] dirs = activity.bucketProvider.getBucketPaths();
				if (dirs.length > itemPosition) {
					fileBrowser.setCurrentPath(dirs[itemPosition]);
				} else {
					// Position no longer exists: select the first entry instead
					return onNavigationItemSelected(0, itemId);
				}
			}
			fileBrowser.refreshFileList();
		}
		return true;
	}
}
