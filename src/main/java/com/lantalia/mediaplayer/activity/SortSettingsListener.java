/*
 * Applies the sort dialog's confirm click: it copies the order and show-folder checkboxes into the
 * activity, saves them together with the sort type to preferences, and reloads the folder view.
 * The sort type is set earlier by SortTypeListener each time a row is tapped, so this listener
 * saves whichever row was chosen last.
 */
package com.lantalia.mediaplayer.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;

import com.lantalia.mediaplayer.browser.FileBrowserFragment;

final class SortSettingsListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    private final CheckBox orderCheckBox;
    private final CheckBox showFolderCheckBox;

    SortSettingsListener(MainActivity activity, CheckBox orderCheckBox, CheckBox showFolderCheckBox) {
        this.activity = activity;
        this.orderCheckBox = orderCheckBox;
        this.showFolderCheckBox = showFolderCheckBox;
    }

    @Override
    public final void onClick(DialogInterface dlg, int which) {
        this.activity.sortOrder = this.orderCheckBox.isChecked();
        this.activity.sortShowFolder = this.showFolderCheckBox.isChecked();
        SharedPreferences setting = this.activity.getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        // commit finishes writing all three values before reloadFiles runs below.
        editor.putInt("Sort_Type", this.activity.sortType);
        editor.putBoolean("Sort_Order", this.activity.sortOrder);
        editor.putBoolean("Sort_ShowFolder", this.activity.sortShowFolder);
        editor.commit();
        FileBrowserFragment fragment = this.activity.getFolderFragment();
        // When no folder fragment is available the settings are still saved and only the reload is
        // skipped.
        if (fragment != null) {
            fragment.reloadFiles();
        }
        dlg.dismiss();
    }
}
