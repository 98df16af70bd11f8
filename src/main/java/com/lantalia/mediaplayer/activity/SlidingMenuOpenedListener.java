/*
 * When the sliding menu opens, shows the application name as the title, hides the Up affordance,
 * turns the action bar mode off and rebuilds the options menu, the reverse of the closed listener.
 */
package com.lantalia.mediaplayer.activity;

import com.lantalia.mediaplayer.R;
import com.slidingmenu.lib.SlidingMenu;

final class SlidingMenuOpenedListener implements SlidingMenu.OnOpenedListener {
	final MainActivity activity;

	SlidingMenuOpenedListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onOpened() {
		activity.getSupportActionBar().setDisplayShowTitleEnabled(true);
		activity.setTitle(activity.getString(R.string.application_name));
		activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		activity.updateActionBarMode(false);
		activity.invalidateOptionsMenu();
	}
}
