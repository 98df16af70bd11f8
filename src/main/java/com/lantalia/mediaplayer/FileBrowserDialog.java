/*
 * Shows a file picker as an AlertDialog whose ListView lists one local directory at a time,
 * filtered by the requested type and sorted by FileNameComparator. show sets the filter and builds
 * one browser instance. Separate listener classes hold a reference to that instance and change its
 * currentPath, adapter and dialogs: item taps navigate or select, and the positive button opens a
 * second dialog for typing a path. The filter type is static, so each show call changes filtering
 * for any browser still open. Results reach the caller only through FileBrowserCallback.
 */
package com.lantalia.mediaplayer;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public final class FileBrowserDialog {
    /**
     * Static, so isFileOfType, the adapter and the comparator can read it without an instance;
     * each show call overwrites it.
     */
    static FileExtensionType fileExtensionType;
    private static final Comparator nameComparator = new FileNameComparator();
    private ListView listView;
    AlertDialog.Builder pathInputBuilder;
    Context context = null;
    /**
     * The path the list shows, or the file last tapped. Listeners append names to it and cut its
     * last segment for "..".
     */
    String currentPath = null;
    String titlePrefix = null;
    String selectedDirectory = null;
    AlertDialog dialog = null;
    FileListAdapter adapter = null;
    EditText pathEditText;
    private boolean initialized = false;
    FileBrowserCallback callback = null;

    private FileBrowserDialog(Context ctx) {
        this.context = ctx;
    }

    /**
     * The shared filter is set before building because listDirectory and the comparator read it
     * while the first list is filled.
     */
    public static void show(Context context, String startingPath, String titlePrefix, FileExtensionType type, FileBrowserCallback callback) {
        fileExtensionType = type;
        FileBrowserDialog browser = new FileBrowserDialog(context);
        browser.callback = callback;
        browser.buildDialog(startingPath, titlePrefix);
    }

    /**
     * Builds and shows the list dialog, then prepares the path input dialog without showing it.
     * PathInputCancelListener calls this again, which creates a fresh adapter, list view and
     * dialog for the current path.
     */
    final void buildDialog(String startingPath, String titlePrefix) {
        // Must be set before listDirectory runs, because its root check reads currentPath rather
        // than its argument.
        this.currentPath = startingPath;
        this.titlePrefix = titlePrefix;
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle(titlePrefix + startingPath);
        ArrayList<String> list = listDirectory(startingPath);
        this.adapter = new FileListAdapter(this, this.context, titlePrefix, list);
        // With notify on, each clear and insert in changeDirectory also refreshes the list view.
        this.adapter.setNotifyOnChange(true);
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflated = inflater.inflate(R.layout.popup_window, null);
        if (!DeviceUtils.isSdkAtLeast(Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {
            inflated.setBackgroundColor(Color.WHITE);
        }
        // Before Ice Cream Sandwich the list view is built with the platform dialog theme. Newer
        // versions use the caller's context as it is.
        Context themeWrapper = DeviceUtils.isSdkAtLeast(Build.VERSION_CODES.ICE_CREAM_SANDWICH) ? this.context : new ContextThemeWrapper(this.context, android.R.style.Theme_Dialog);
        this.listView = new ListView(themeWrapper);
        // On older versions the list gets a white background only when the stored theme is
        // "Light", which is also the default when unset.
        if (!DeviceUtils.isSdkAtLeast(Build.VERSION_CODES.ICE_CREAM_SANDWICH) && this.context.getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE).getString("theme", "Light").equals("Light")) {
            this.listView.setBackgroundColor(Color.WHITE);
        }
        builder.setView(this.listView);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new FileItemClickListener(this));
        builder.setPositiveButton(R.string.browse_to_file, new ShowPathInputListener(this));
        // The button that accepts the current directory exists only in directory mode.
        if (fileExtensionType == FileExtensionType.FileExtensionType_Directory) {
            builder.setNeutralButton(R.string.browse_this_directory, new UseCurrentDirListener(this));
        }
        builder.setOnCancelListener(new BrowserCancelListener(this));
        this.dialog = builder.create();
        this.dialog.show();
        // The path input dialog is shown later by ShowPathInputListener, and its text field is
        // read by PathInputOkListener.
        this.pathInputBuilder = new AlertDialog.Builder(this.context);
        this.pathInputBuilder.setTitle(R.string.browse_to_file);
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflated = inflater.inflate(R.layout.browse_path_input, null);
        if (!DeviceUtils.isSdkAtLeast(Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {
            inflated.setBackgroundColor(Color.WHITE);
        }
        this.pathEditText = new EditText(this.context);
        this.pathInputBuilder.setView(this.pathEditText);
        this.pathInputBuilder.setPositiveButton(R.string.browse_this_directory, new PathInputOkListener(this));
        this.pathInputBuilder.setOnCancelListener(new PathInputCancelListener(this));
    }

    /**
     * Returns true only for names that DeviceUtils judges as subtitle or font files under the
     * active filter. In directory mode no name matches, so only directories get listed.
     */
    static boolean isFileOfType(String filename) {
        switch (fileExtensionType) {
            case FileExtensionType_Subtitle:
                return DeviceUtils.isSubtitleFile(filename);
            case FileExtensionType_Font:
                return DeviceUtils.isFontFile(filename);
            case FileExtensionType_Directory:
                return false;
            default:
                return false;
        }
    }

    /**
     * Lists ".." first unless at the root, then each entry that matches the filter or is a
     * directory, sorted by nameComparator. A missing or unreadable directory gives a null
     * listFiles and so only "..", or nothing at the root. Example: in /sdcard holding Movies/,
     * notes.txt and a subtitle file a.srt, subtitle mode gives "..", "Movies", "a.srt".
     */
    final ArrayList listDirectory(String directory) {
        int i = 0;
        File[] entries = new File(directory).listFiles();
        ArrayList<String> list = new ArrayList();
        int count = entries == null ? 0 : entries.length;
        if (!this.currentPath.equals("/")) {
            list.add("..");
        }
        while (i < count) {
            String item = entries[i].getName();
            // Matching uses the lowercased name, but the original name is listed.
            if (isFileOfType(item.toLowerCase())) {
                list.add(item);
            } else if (entries[i].isDirectory()) {
                list.add(item);
            }
            i++;
        }
        Collections.sort(list, nameComparator);
        return list;
    }
}
