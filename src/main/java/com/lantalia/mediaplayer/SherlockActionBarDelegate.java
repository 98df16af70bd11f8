/*
 * Performs the same operations as FrameworkActionBarDelegate on the ActionBarSherlock support bar,
 * taken from either a fragment activity or a list activity.
 */
package com.lantalia.mediaplayer;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.app.SherlockListActivity;

public final class SherlockActionBarDelegate implements ActionBarDelegate {
	final ActionBarHelper owner;
	private ActionBar actionBar;

	/**
	 * Each constructor reads the support bar once; if that bar is null, every method below does
	 * nothing.
	 */
	public SherlockActionBarDelegate(ActionBarHelper helper, SherlockFragmentActivity activity) {
		this.owner = helper;
		this.actionBar = activity.getSupportActionBar();
	}

	public SherlockActionBarDelegate(ActionBarHelper helper, SherlockListActivity activity) {
		this.owner = helper;
		this.actionBar = activity.getSupportActionBar();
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
