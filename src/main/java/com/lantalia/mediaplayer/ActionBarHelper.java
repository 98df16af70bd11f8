/*
 * Picks one action bar implementation when constructed and forwards title and home-button calls to
 * it. With useFrameworkActionBar the platform bar is used. Otherwise a Sherlock delegate is built
 * only for a SherlockFragmentActivity or SherlockListActivity host.
 */
package com.lantalia.mediaplayer;

import android.app.Activity;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.app.SherlockListActivity;

public final class ActionBarHelper {
	/**
	 * Stays null when a Sherlock bar is requested for any other activity type, and each forwarding
	 * method then does nothing.
	 */
	private ActionBarDelegate delegate;

	public ActionBarHelper(boolean useFrameworkActionBar, Activity activity) {
		if (useFrameworkActionBar) {
			this.delegate = new FrameworkActionBarDelegate(this,
					activity);
		} else {
			if (activity instanceof SherlockFragmentActivity) {
				this.delegate = new SherlockActionBarDelegate(this,
						(SherlockFragmentActivity) activity);
			}
			if (activity instanceof SherlockListActivity) {
				this.delegate = new SherlockActionBarDelegate(this,
						(SherlockListActivity) activity);
			}
		}
	}

	public final void enableHomeUp() {
		if (this.delegate != null)
			this.delegate.enableHomeUp();
	}

	public final void setTitle(String title) {
		if (this.delegate != null)
			this.delegate.setTitle(title);
	}

	public final void showHomeButton() {
		if (this.delegate != null)
			this.delegate.showHomeButton();
	}
}
