/*
 * When the sliding menu closes, restores the title to MainActivity.currentFolder and shows the Up
 * affordance. For a FileBrowserFragment, it turns the action bar mode on only when the source type
 * is MediaStore. It then rebuilds the options menu.
 */
package com.lantalia.mediaplayer.activity;

import com.lantalia.mediaplayer.SourceType;
import com.lantalia.mediaplayer.browser.FileBrowserFragment;
import com.slidingmenu.lib.SlidingMenu;

final class SlidingMenuClosedListener implements SlidingMenu.OnClosedListener {
	final MainActivity activity;
	
	SlidingMenuClosedListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClosed() {
		activity.setTitle(MainActivity.currentFolder);
		activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		if ((activity.currentFragment != null) && (activity.currentFragment instanceof FileBrowserFragment)) {
			if ((FileBrowserFragment.getSourceInfo() != null) && (FileBrowserFragment.getSourceInfo().type == SourceType.MediaStore))			
				activity.updateActionBarMode(true);
			else
				activity.updateActionBarMode(false);
		}
		activity.invalidateOptionsMenu();
	}
}
