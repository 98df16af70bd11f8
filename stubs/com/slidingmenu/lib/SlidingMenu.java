package com.slidingmenu.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the SlidingMenu library's menu: a layer over the activity's content that holds the
 * behind view (the menu). Showing the menu makes the layer visible over the content, showing the
 * content hides it; each change tells the opened or closed listener. Setters that only
 * change how the menu slides or looks have nothing to change here.
 */
public class SlidingMenu extends FrameLayout {
	/**
	 * Stand-in for the SlidingMenu library's listener that is told when the behind view (the menu)
	 * has opened.
	 */
	public interface OnOpenedListener {
		void onOpened();
	}

	/**
	 * Stand-in for the SlidingMenu library's listener that is told when the behind view (the menu)
	 * has closed and the content shows again.
	 */
	public interface OnClosedListener {
		void onClosed();
	}

	private OnOpenedListener openedListener;
	private OnClosedListener closedListener;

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
		TypedArray attributes = getContext().obtainStyledAttributes(new int[] { android.R.attr.colorBackground });
		setBackgroundColor(attributes.getColor(0, 0xFFFFFFFF));
		attributes.recycle();
	}

	public boolean isMenuShowing() {
		return getVisibility() == View.VISIBLE;
	}

	/**
	 * Switches at once, where the SlidingMenu library slides the menu in with an animation.
	 */
	public void showMenu() {
		if (!isMenuShowing()) {
			setVisibility(View.VISIBLE);
			if (openedListener != null) openedListener.onOpened();
		}
	}

	public void showContent() {
		if (isMenuShowing()) {
			setVisibility(View.GONE);
			if (closedListener != null) closedListener.onClosed();
		}
	}

	public void toggle() {
		if (isMenuShowing()) showContent();
		else showMenu();
	}

	/**
	 * Does nothing here; in the SlidingMenu library this turns dragging the menu open and shut on
	 * or off.
	 */
	public void setSlidingEnabled(boolean enabled) {
	}

	/** 0 margin, 1 fullscreen, 2 none */
	public void setTouchModeAbove(int mode) {
	}

	public void setBehindScrollScale(float scale) {
	}

	public void setFadeEnabled(boolean enabled) {
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		openedListener = listener;
	}

	public void setOnClosedListener(OnClosedListener listener) {
		closedListener = listener;
	}
}
