package com.lantalia.mediaplayer.browser;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.lantalia.mediaplayer.DeviceUtils;
import com.lantalia.mediaplayer.PlayerActivity;
import com.lantalia.mediaplayer.SourceType;
import com.lantalia.mediaplayer.IndexedFolder;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    final SourceListFragment fragment;

    ItemClickListener(SourceListFragment mediaFragment) {
        this.fragment = mediaFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        IndexedFolder indexedFolder = (IndexedFolder) this.fragment.items.get(position);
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
            // A null lookup counts as non-media, so an address with an unknown type goes to the
            // external viewer, not the player.
            if (mimeType == null || !(mimeType.toLowerCase().startsWith("video/") || mimeType.toLowerCase().startsWith("audio/") || mimeType.equals("application/x-mpegURL"))) {
                try {
                    intent = new Intent("android.intent.action.VIEW", Uri.parse(indexedFolder.entry.title));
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
        }
    }
}
