package com.slidingmenu.lib;

/**
 * Stand-in for the SlidingMenu library's listener that is told when the behind view (the menu)
 * has closed and the content shows again.
 */
public interface m {
	void a();
}
