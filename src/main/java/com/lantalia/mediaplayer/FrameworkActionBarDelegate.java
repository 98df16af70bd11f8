/*
 * Drives the platform ActionBar for ActionBarHelper, fetching the bar once from the activity at
 * construction.
 */
package com.lantalia.mediaplayer;

import android.app.ActionBar;
import android.app.Activity;

public final class FrameworkActionBarDelegate implements ActionBarDelegate {
	final ActionBarHelper owner;
	private ActionBar actionBar;

	public FrameworkActionBarDelegate(ActionBarHelper helper, Activity activity) {
		this.owner = helper;
		// getActionBar() returns null when the activity has no action bar, so each method checks
		// this field and otherwise does nothing.
		this.actionBar = activity.getActionBar();
	}

	@Override
	public final void enableHomeUp() {
		if (this.actionBar != null) {
			this.actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public final void setTitle(String title) {
		if (this.actionBar != null) {
			this.actionBar.setTitle(title);
		}
	}

	@Override
	public final void showHomeButton() {
		if (this.actionBar != null) {
			this.actionBar.setDisplayShowHomeEnabled(true);
		}
	}
}
