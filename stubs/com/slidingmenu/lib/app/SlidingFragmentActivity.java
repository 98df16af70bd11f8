package com.slidingmenu.lib.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.slidingmenu.lib.SlidingMenu;

/**
 * Stand-in for the SlidingMenu library's activity base over ActionBarSherlock: it owns one
 * SlidingMenu, which is laid over the content once the activity is created.
 */
public class SlidingFragmentActivity extends SherlockFragmentActivity {
	private SlidingMenu slidingMenu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The library throws when no behind view was set by now; this stub adds the layer either
		// way.
		if (slidingMenu.getParent() == null) {
			slidingMenu.applyThemeBackground();
			addContentView(slidingMenu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	public void setBehindContentView(View view) {
		slidingMenu.setMenu(view);
	}

	/** Also finds views of the behind view before it is laid over the content. */
	@Override
	public View findViewById(int id) {
		View view = super.findViewById(id);
		if (view == null && slidingMenu != null) {
			view = slidingMenu.findViewById(id);
		}
		return view;
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	public void toggle() {
		slidingMenu.toggle();
	}
}
