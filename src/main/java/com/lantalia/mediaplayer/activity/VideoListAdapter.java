/*
 * Fills list rows for video items: each row shows the title, a size string in KB or MB, and a
 * small thumbnail fetched from the platform media store by the item's id. A row is inflated only
 * when the list passes no view to recycle.
 */
package com.lantalia.mediaplayer.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantalia.mediaplayer.MediaItem;
import com.lantalia.mediaplayer.R;

import java.util.ArrayList;

final class VideoListAdapter extends ArrayAdapter<MediaItem> {
    final MediaListActivity activity;
    private ArrayList<MediaItem> items;

    public VideoListAdapter(MediaListActivity activity, Context context, ArrayList<MediaItem> items) {
        super(context, R.layout.dice_media_item, items);
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = ((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dice_media_item, null);
        }
        MediaItem item = this.items.get(position);
        if (item != null) {
            TextView sTitle = (TextView) row.findViewById(R.id.media_item_title);
            TextView sSize = (TextView) row.findViewById(R.id.media_item_size);
            if (sTitle != null) {
                sTitle.setText(item.title);
            }
            if (sSize != null) {
                // size is a decimal string of bytes; a value that is not a number makes parseLong
                // throw NumberFormatException here.
                long size = Long.parseLong(item.size);
                String strSizeFormat;
                long Kbyte;
                // Sizes of at least 1048576 bytes show in whole MB, so 5000000 becomes 4MB, and
                // smaller positive sizes show in whole KB, so 500000 becomes 488KB and 500 becomes
                // 0KB; zero and negative sizes take the MB branch, so 0 shows as 0MB.
                if (size <= 0 || size >= 1048576) {
                    long Mbyte = (size / 1024) / 1024;
                    strSizeFormat = new StringBuilder(String.valueOf(Mbyte)).append("MB").toString();
                    
                } else {
                    Kbyte = (size / 1024);
                    strSizeFormat = new StringBuilder(String.valueOf(Kbyte)).append("KB").toString();
                }
                sSize.setText(strSizeFormat);
            }
        }
        ContentResolver crThumb = this.activity.getContentResolver();
        ImageView videoThumb = (ImageView) row.findViewById(R.id.media_item_thumbnail);
        // Fetched on every getView call; a null result clears the image a recycled row already
        // held.
        Bitmap curThumb = MediaStore.Video.Thumbnails.getThumbnail(crThumb, Long.parseLong(item.id), MediaStore.Video.Thumbnails.MICRO_KIND, null);
        if (videoThumb != null) {
            videoThumb.setImageBitmap(curThumb);
        }
        return row;
    }
}
