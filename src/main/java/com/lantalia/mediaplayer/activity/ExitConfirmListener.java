/*
 * Confirms exit from a dialog. It saves the checkbox state into DICE_SETTINGS and records the
 * current folder when a FileBrowserFragment is shown and lastFolderEnabled is set. It then
 * dismisses the dialog, moves the task back and finishes MainActivity.
 */
package com.lantalia.mediaplayer.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;

import com.lantalia.mediaplayer.browser.FileBrowserFragment;

final class ExitConfirmListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	private final CheckBox checkBox;
	private final String folderKey;
	private final String folderPath;

	ExitConfirmListener(MainActivity activity, CheckBox checkBox,
			String folderKey, String folderPath) {
		this.activity = activity;
		this.checkBox = checkBox;
		this.folderKey = folderKey;
		this.folderPath = folderPath;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		boolean needConfirm = checkBox.isChecked();
		SharedPreferences settings = activity.getSharedPreferences("DICE_SETTINGS",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// Stored inverted: a ticked box (needConfirm true) writes checkforexit as false.
		editor.putBoolean("checkforexit", !needConfirm);
		if ((activity.currentFragment != null) && (activity.currentFragment instanceof FileBrowserFragment))
			if (activity.lastFolderEnabled)
				editor.putString(folderKey + "@last_folder", folderPath);
		editor.commit();
		dialog.dismiss();
		activity.moveTaskToBack(true);
		activity.finish();
	}
}
