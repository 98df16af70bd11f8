/*
 * Builds one row per media item, showing its title, a size text and a video thumbnail. Rows handed
 * back by the list are reused, and each item is read from the list passed in, which the adapter
 * keeps.
 */
package com.lantalia.mediaplayer;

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

import java.util.ArrayList;

final class MediaListAdapter extends ArrayAdapter<MediaItem> {

    private ArrayList<MediaItem> items;
    private final MediaListActivity activity;
    
    public MediaListAdapter(MediaListActivity activity, Context context, ArrayList<MediaItem> objects) {
        super(context, R.layout.dice_media_item, objects);
        
        this.activity = activity;
        items = objects;
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A recycled row keeps its earlier views, so a row is inflated only when none is passed
        // in.
        if(row == null) {
            LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.dice_media_item, null);
        }
        MediaItem item = items.get(position);
        if(item != null) {
            TextView title = (TextView)row.findViewById(R.id.media_item_title);
            TextView size = (TextView)row.findViewById(R.id.media_item_size);
            
            if(title != null) {
                title.setText(item.title);
            }
            
            if(size != null) {
                // The size is stored as text; a value that is not a number makes parseLong throw.
                long fileSize = Long.parseLong(item.size);
                                
                // Sizes above zero and under 1 MiB show whole KiB, and all others show whole MiB:
                // 500000 gives 500000/1024 = 488KB, 3000000 gives 2MB and 0 gives 0MB.
                String strFileSize = fileSize > 0 && fileSize < 1024 * 1024 ? 
                    new StringBuilder(String.valueOf(fileSize / 1024)).append("KB").toString() :
                        new StringBuilder(String.valueOf(fileSize / 1024 / 1024)).append("MB").toString();
                
                size.setText(strFileSize);
            }
            
        }
        
        ContentResolver resolver = activity.getContentResolver();
        ImageView thumb = (ImageView)row.findViewById(R.id.media_item_thumbnail);
        // The thumbnail is looked up by the numeric id for every getView call. If none is
        // returned, the row's image is cleared.
        Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(resolver, Long.parseLong(item.id), MediaStore.Video.Thumbnails.MICRO_KIND, null);
        if(thumb != null) {
            thumb.setImageBitmap(bitmap);
        }
        return row;
    }
}
