/*
 * Static helpers used from the menu. One builds the changelog HTML from the app's resources; the
 * other sends the task to the back and then finishes the activity.
 */
package com.lantalia.mediaplayer;

import android.app.Activity;
import android.content.Context;

import com.lantalia.mediaplayer.support.ChangeLogDialog;

/**
 * The menu's changelog page and the way out of the app.
 */
public final class ExitHelper {

	// The changelog HTML that ChangeLogDialog builds from R.xml.changelog_master.
	public static String getHtml(Context context) {
		return new ChangeLogDialog(context).buildHtml(context.getResources());
	}

	// Leaves the app as the exit dialog does.
	public static void exit(Activity activity) {
		activity.moveTaskToBack(true);
		activity.finish();
	}
}
