package com.slidingmenu.lib;

/**
 * Stand-in for the SlidingMenu library's listener that is told when the behind view (the menu)
 * has opened.
 */
public interface o {
	void a();
}
