/*
 * Builds and runs the list of media sources. A static ConnectionStore holds the saved connections,
 * and refreshItems turns them into section headings, stored sources and add-actions for local
 * folders, Samba, FTP and HTTP. Taps, long-presses and dialog results arrive in small listener
 * classes that read and write this fragment's package-private fields, mainly items, pendingItem
 * and selectedItem. pendingItem is the source a long-press targeted, held until its dialog ends.
 * selectedItem is the source whose FileBrowserFragment is on display. onCreateView must run before
 * refreshItems, because it creates both the list view and the store.
 */
package com.lantalia.mediaplayer.browser;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lantalia.mediaplayer.ConnectionDialog;
import com.lantalia.mediaplayer.ConnectionListener;
import com.lantalia.mediaplayer.ConnectionStore;
import com.lantalia.mediaplayer.FileBrowserCallback;
import com.lantalia.mediaplayer.FileBrowserDialog;
import com.lantalia.mediaplayer.FileExtensionType;
import com.lantalia.mediaplayer.ConnectionInfo;
import com.lantalia.mediaplayer.R;
import com.lantalia.mediaplayer.SourceType;
import com.lantalia.mediaplayer.activity.MainActivity;
import com.lantalia.mediaplayer.adapter.FileListAdapter;
import com.lantalia.mediaplayer.ActionItem;
import com.lantalia.mediaplayer.IndexedFolder;
import com.lantalia.mediaplayer.ItemKind;
import com.lantalia.mediaplayer.ListEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class SourceListFragment extends Fragment {
    static final String TAG = SourceListFragment.class.getSimpleName();
    /**
     * Static, so every instance and every listener shares one store. It is replaced by a new
     * ConnectionStore each time onCreateView inflates a root.
     */
    static ConnectionStore sourceStore = null;
    FileListAdapter adapter;
    /**
     * Each callback is created once per fragment, handed to dialogs, and points back at this
     * instance.
     */
    FileBrowserCallback localPathCallback = new AddPathListener(this);
    FileBrowserCallback changePathCallback = new ChangePathListener(this);
    private AdapterView.OnItemClickListener itemClickListener = new ItemClickHandler(this);
    private AdapterView.OnItemLongClickListener itemLongClickListener = new ItemLongClickHandler(this);
    private ListView listView;
    /**
     * Rows in display order, mixing ActionItem headers and actions with IndexedFolder sources. An
     * adapter position indexes straight into this list.
     */
    List items;
    /**
     * The target of the current long-press flow. It is set by the long-press handler and cleared
     * when the dialog callbacks finish.
     */
    IndexedFolder pendingItem;
    ConnectionListener resultCallback = new PendingSourceListener(this);
    /**
     * The highlighted source. Edits and removals match it against pendingItem by title, not by
     * index.
     */
    IndexedFolder selectedItem;
    /**
     * Used only to preselect a source while nothing is selected.
     */
    private String startPath;

    public SourceListFragment(String path) {
        this.startPath = path;
    }

    /**
     * Used when the fragment is created without a path. startPath stays null, so no source is
     * preselected.
     */
    public SourceListFragment() {
    }

    private Fragment createFragment(IndexedFolder folder) {
        Fragment fragment = null;
        // A host other than MainActivity yields null, and callers then skip navigation.
        if (getActivity() != null && (getActivity() instanceof MainActivity)) {
            fragment = new FileBrowserFragment(folder.entry, MainActivity.getThumbnailManager());
        }
        return fragment;
    }

    /**
     * A static bridge that lets the listener classes reach the private createFragment.
     */
    static Fragment fragmentFor(SourceListFragment fragment, IndexedFolder folder) {
        return fragment.createFragment(folder);
    }

    /**
     * The title always becomes MainActivity's current folder. The flag is passed through as given:
     * the tap handler passes true and updateSelection passes false.
     */
    final void showFragment(Fragment fragment, String title, boolean setCurrentFolder) {
        if (getActivity() != null && (getActivity() instanceof MainActivity)) {
            MainActivity mainActivity = (MainActivity) getActivity();
            MainActivity.setCurrentFolder(title);
            mainActivity.showFragment(fragment, setCurrentFolder);
        }
    }

    /**
     * MediaStore maps to SDCARD_ALL, the kind the long-press handlers exclude. A type with no case
     * yields UNKOWN.
     */
    private static ItemKind toItemKind(ConnectionInfo entry) {
        ItemKind kind;
        switch (entry.type) {
            case Samba:
                kind = ItemKind.SAMBA;
                break;
            case Http:
                kind = ItemKind.HTTP;
                break;
            case Local:
                kind = ItemKind.SDCARD;
                break;
            case Ftp:
                kind = ItemKind.FTP;
                break;
            case MediaStore:
                kind = ItemKind.SDCARD_ALL;
                break;
            default:
                kind = ItemKind.UNKOWN;
                break;
        }
        return kind;
    }

    /**
     * Each row keeps i, the entry's position in the whole store rather than among sources of this
     * type, so later set and remove calls hit the right slot. For example, a store of [Local A,
     * Samba B, Local C] gives Local rows with indexes 0 and 2.
     */
    private void addSourcesOfType(SourceType type) {
        ConnectionInfo entry;
        Vector entries = sourceStore.connections;
        for (int i = 0; i < entries.size(); i++) {
            entry = (ConnectionInfo) entries.get(i);
            if (entry.type == type) {
                this.items.add(new IndexedFolder(entry, i, toItemKind(entry)));
            }
        }
    }

    static void showAlreadyAddedDialog(SourceListFragment fragment) {
        new AlertDialog.Builder(fragment.getActivity()).setTitle(R.string.alert_notice).setMessage(R.string.path_already_added).setPositiveButton(R.string.alert_ok, new DismissNoticeListener(fragment)).show();
    }

    /**
     * Opens the connection dialog with no existing entry, unlike editConnection. The result goes
     * to resultCallback, and any exception is only logged.
     */
    static void showConnectionDialog(SourceListFragment fragment, SourceType type) {
        try {
            ConnectionDialog.show(fragment.getActivity(), null, type, fragment.resultCallback);
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
    }

    /**
     * Replaces the selection only when the selected source is the one being edited, compared by
     * title, and then re-opens its browser without setting the current-folder flag. selectedItem
     * and pendingItem must both be non-null, so callers run this before clearing pendingItem.
     */
    final void updateSelection(ConnectionInfo entry, int index) {
        if (entry != null && this.selectedItem != null && this.pendingItem != null && this.selectedItem.entry.title.equals(this.pendingItem.entry.title)) {
            this.selectedItem = new IndexedFolder(entry, index, toItemKind(entry));
            Fragment fragment = createFragment(this.selectedItem);
            if (fragment != null) {
                showFragment(fragment, this.selectedItem.entry.title, false);
            }
        }
    }

    /**
     * Picks the first non-header row whose title is a prefix of path, scanning in display order.
     * For example, a start path of /sdcard/Movies selects a Local source titled /sdcard. A null or
     * empty path selects nothing.
     */
    private void selectForPath(String path) {
        if (path != null && path.length() > 0) {
            int idx = 0;
            while (idx < this.items.size()) {
                if (!((ListEntry) this.items.get(idx)).isHeader()) {
                    IndexedFolder folder = (IndexedFolder) this.items.get(idx);
                    if (path.startsWith(folder.entry.title) || path.equals(folder.entry.title)) {
                        this.selectedItem = folder;
                        return;
                    }
                }
                idx++;
            }
        }
    }

    /**
     * Rebuilds every row from the store on each call and installs a fresh adapter. The order is:
     * heading 0, the all-files row, Local sources and the add-folder action, then the heading,
     * sources and add action for Samba, FTP and HTTP in turn. Both string arrays need at least
     * four entries. The method is synchronized on the fragment, so two calls cannot interleave
     * their edits to items.
     */
    final synchronized void refreshItems() {
        if (this.items == null) {
            this.items = new ArrayList();
        }
        this.items.clear();
        String[] headings = getResources().getStringArray(R.array.browse_headings);
        String[] actions = getResources().getStringArray(R.array.browse_actions);
        this.items.add(new ActionItem(headings[0]));
        // The all-files row has index 0 but no slot in the store. Its SDCARD_ALL kind keeps edits
        // and removals off store slot 0.
        this.items.add(new IndexedFolder(new ConnectionInfo(SourceType.MediaStore, getString(R.string.all_files)), 0, ItemKind.SDCARD_ALL));
        addSourcesOfType(SourceType.Local);
        this.items.add(new ActionItem(actions[0], ItemKind.ADD_FOLDER));
        this.items.add(new ActionItem(headings[1]));
        addSourcesOfType(SourceType.Samba);
        this.items.add(new ActionItem(actions[1], ItemKind.ADD_SAMBA));
        this.items.add(new ActionItem(headings[2]));
        addSourcesOfType(SourceType.Ftp);
        this.items.add(new ActionItem(actions[2], ItemKind.ADD_FTP));
        this.items.add(new ActionItem(headings[3]));
        addSourcesOfType(SourceType.Http);
        this.items.add(new ActionItem(actions[3], ItemKind.ADD_HTTP));
        // The start path is used only while no selection exists, so it never overrides a source
        // the user picked.
        if (this.selectedItem == null) {
            selectForPath(this.startPath);
        }
        this.adapter = new FileListAdapter(getActivity(), this.items);
        this.listView.setAdapter(this.adapter);
        this.adapter.setSelected(this.selectedItem);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Opens the directory picker at the filesystem root. The chosen folder goes to
     * localPathCallback, and any exception is dropped.
     */
    static void browseForFolder(SourceListFragment fragment) {
        try {
            String title = fragment.getString(R.string.select_folder_title) + " @ ";
            FileBrowserDialog.show(fragment.getActivity(), "/", title, FileExtensionType.FileExtensionType_Directory, fragment.localPathCallback);
        } catch (Exception e) {
        }
    }

    /**
     * Edit sits at position 0 and Remove at position 1, and the click listener receives those
     * positions. pendingItem must be set first, because its title becomes the dialog title.
     */
    static void showItemOptions(SourceListFragment fragment) {
        String[] choices = {fragment.getActivity().getString(R.string.choice_edit_item), fragment.getActivity().getString(R.string.choice_remove_item)};
        new AlertDialog.Builder(fragment.getActivity()).setTitle(fragment.pendingItem.entry.title).setItems(choices, new SourceOptionsListener(fragment)).show();
    }

    /**
     * Uses the same picker as browseForFolder, but the result goes to changePathCallback, which
     * overwrites pendingItem's slot. Exceptions are not caught here.
     */
    static void browseForReplacement(SourceListFragment fragment) {
        String title = fragment.getString(R.string.select_folder_title) + " @ ";
        FileBrowserDialog.show(fragment.getActivity(), "/", title, FileExtensionType.FileExtensionType_Directory, fragment.changePathCallback);
    }

    /**
     * Loads the stored entry at pendingItem.index so the dialog starts from the saved values. The
     * result returns through resultCallback.
     */
    static void editConnection(SourceListFragment fragment) {
        ConnectionInfo entry = sourceStore.get(fragment.pendingItem.index);
        ConnectionDialog.show(fragment.getActivity(), entry, entry.type, fragment.resultCallback);
    }

    static void removePendingItem(SourceListFragment fragment) {
        if (fragment.pendingItem != null) {
            // refreshItems runs afterwards, so every row reads its index fresh from the store.
            sourceStore.remove(fragment.pendingItem.index);
            // The removed source was the one being shown: fall back to all files
            if (fragment.selectedItem != null && fragment.selectedItem.entry.title.equals(fragment.pendingItem.entry.title)) {
                // Runs while pendingItem is still set, because updateSelection compares against
                // it. The fallback is the all-files entry with index 0.
                fragment.updateSelection(new ConnectionInfo(SourceType.MediaStore, fragment.getString(R.string.all_files)), 0);
            }
            fragment.refreshItems();
            // Cleared last, after updateSelection and the rebuild have used it.
            fragment.pendingItem = null;
        }
    }

    /**
     * The main screen's edit menu item. The sources are edited by long-press, so it does nothing.
     */
    public final void edit() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // refreshItems needs the listView and sourceStore that onCreateView set up, and
        // onCreateView runs before this callback.
        refreshItems();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root;
        // The theme preference defaults to Light. Any other stored value selects the dark layout.
        if (getActivity().getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE).getString("theme", "Light").equals("Light")) {
            root = (ViewGroup) inflater.inflate(R.layout.browse_frame, null);
        } else {
            root = (ViewGroup) inflater.inflate(R.layout.browse_frame_dark, null);
        }
        if (root != null) {
            this.listView = (ListView) root.findViewById(R.id.listview);
            this.listView.setOnItemClickListener(this.itemClickListener);
            this.listView.setOnItemLongClickListener(this.itemLongClickListener);
            // The store is created from the activity context, and a new one is made each time the
            // view is created.
            sourceStore = new ConnectionStore(getActivity());
        }
        return root;
    }

    @Override
    public void onResume() {
        Log.d(TAG, "[onResume]");
        super.onResume();
    }
}
