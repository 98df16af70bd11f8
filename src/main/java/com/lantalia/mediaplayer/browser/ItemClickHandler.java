/*
 * Routes taps on the rows that SourceListFragment.refreshItems builds. A header row is an
 * ActionItem: an add-action opens the folder browser or the connection dialog for its protocol,
 * and a plain heading falls to the default and does nothing. Any other row is an IndexedFolder.
 * Http sources open at once, in PlayerActivity or an external viewer. Every other kind becomes the
 * fragment's selectedItem, and its FileBrowserFragment is shown through MainActivity.
 */
package com.lantalia.mediaplayer.browser;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.lantalia.mediaplayer.DeviceUtils;
import com.lantalia.mediaplayer.PlayerActivity;
import com.lantalia.mediaplayer.SourceType;
import com.lantalia.mediaplayer.ActionItem;
import com.lantalia.mediaplayer.IndexedFolder;
import com.lantalia.mediaplayer.ListEntry;

final class ItemClickHandler implements AdapterView.OnItemClickListener {
    final SourceListFragment fragment;

    ItemClickHandler(SourceListFragment sourceListFragment) {
        this.fragment = sourceListFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Header rows are cast to ActionItem and the rest to IndexedFolder, so this check has to
        // come before either cast.
        if (((ListEntry) this.fragment.items.get(position)).isHeader()) {
            ActionItem actionItem = (ActionItem) this.fragment.items.get(position);
            switch (actionItem.getKind()) {
                case ADD_FOLDER:
                    SourceListFragment.browseForFolder(this.fragment);
                    return;
                case ADD_SAMBA:
                    SourceListFragment.showConnectionDialog(this.fragment, SourceType.Samba);
                    return;
                case ADD_FTP:
                    SourceListFragment.showConnectionDialog(this.fragment, SourceType.Ftp);
                    return;
                case ADD_HTTP:
                    SourceListFragment.showConnectionDialog(this.fragment, SourceType.Http);
                    return;
                default:
                    return;
            }
        }
        IndexedFolder indexedFolder = (IndexedFolder) this.fragment.items.get(position);
        Fragment createFragment;
        Intent intent;
        if (indexedFolder.entry.type == SourceType.Http) {
            if (indexedFolder.entry.title.startsWith("udp://")) {
                intent = new Intent(this.fragment.getActivity(), PlayerActivity.class);
                intent.putExtra("START_FROM_SPLASH", true);
                intent.putExtra("FILE_PATH", indexedFolder.entry.title);
                this.fragment.startActivity(intent);
                return;
            }
            String mimeType = DeviceUtils.getMimeType(indexedFolder.entry.title);
            if (mimeType == null || !(mimeType.toLowerCase().startsWith("video/") || mimeType.toLowerCase().startsWith("audio/") || mimeType.equals("application/x-mpegURL"))) {
                try {
                    intent = new Intent("android.intent.action.VIEW", Uri.parse(indexedFolder.entry.title));
                    // Adds this app's package name under the browser application-id extra key.
                    intent.putExtra("com.android.browser.application_id", this.fragment.getActivity().getPackageName());
                    this.fragment.startActivity(intent);
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            intent = new Intent(this.fragment.getActivity(), PlayerActivity.class);
            intent.putExtra("START_FROM_SPLASH", true);
            intent.putExtra("FILE_PATH", indexedFolder.entry.title);
            this.fragment.startActivity(intent);
            return;
        }
        // The row is highlighted before navigation, so the list marks the source on display. The
        // adapter is null until refreshItems has run.
        this.fragment.selectedItem = (IndexedFolder) this.fragment.items.get(position);
        if (this.fragment.adapter != null) {
            this.fragment.adapter.setSelected(this.fragment.selectedItem);
            this.fragment.adapter.notifyDataSetChanged();
        }
        // createFragment gives null unless the host is a MainActivity. In that case only the
        // highlight changes. Passing true sets the current-folder flag in
        // MainActivity.showFragment.
        createFragment = SourceListFragment.fragmentFor(this.fragment, indexedFolder);
        if (createFragment != null) {
            this.fragment.showFragment(createFragment, indexedFolder.entry.title, true);
        }
    }
}
