package com.slidingmenu.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the SlidingMenu library's menu: a layer over the activity's content that holds the
 * behind view (the menu). Showing the menu makes the layer visible over the content, showing the
 * content hides it; each change tells the opened (o) or closed (m) listener. Setters that only
 * change how the menu slides or looks have nothing to change here.
 */
public class SlidingMenu extends FrameLayout {
	private o openedListener;
	private m closedListener;

	public SlidingMenu(Context context) {
		super(context);
		setVisibility(View.GONE);
	}

	/** Replaces the behind view. */
	public void setMenu(View view) {
		removeAllViews();
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Paints the layer with the theme's background so the menu hides the content below it. */
	public void applyThemeBackground() {
		TypedArray a = getContext().obtainStyledAttributes(new int[] { android.R.attr.colorBackground });
		setBackgroundColor(a.getColor(0, 0xFFFFFFFF));
		a.recycle();
	}

	/** isMenuShowing */
	public boolean g() {
		return getVisibility() == View.VISIBLE;
	}

	public void showMenu() {
		if (!g()) {
			setVisibility(View.VISIBLE);
			if (openedListener != null) openedListener.a();
		}
	}

	public void showContent() {
		if (g()) {
			setVisibility(View.GONE);
			if (closedListener != null) closedListener.a();
		}
	}

	public void toggle() {
		if (g()) showContent();
		else showMenu();
	}

	/** setSlidingEnabled */
	public void a(boolean enabled) {
	}

	/** setTouchModeAbove: 0 margin, 1 fullscreen, 2 none */
	public void a(int mode) {
	}

	/** setBehindScrollScale */
	public void a(float scale) {
	}

	/** setFadeEnabled */
	public void d(boolean enabled) {
	}

	/** setOnOpenedListener */
	public void a(o listener) {
		openedListener = listener;
	}

	/** setOnClosedListener */
	public void a(m listener) {
		closedListener = listener;
	}

	/** Resource setter whose value the caller folded in (behind offset); nothing to keep here. */
	public void i() {
	}

	/** Resource setter whose value the caller folded in (shadow); nothing to keep here. */
	public void j() {
	}
}
