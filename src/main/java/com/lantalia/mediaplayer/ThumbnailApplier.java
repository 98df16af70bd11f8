/*
 * Runs on the thumbnail view's thread after a ThumbnailLoader finishes waiting, and gives that
 * loader's row either the item's thumbnail or a placeholder. Each branch acts only while the row's
 * title text still equals the item's name, ignoring case, so a row now showing a different item is
 * left unchanged. When a thumbnail exists, it also posts DescriptionUpdater, DurationUpdater and
 * ProgressUpdater to their views, and each reads the same item through this applier.
 */
package com.lantalia.mediaplayer;

import android.graphics.Bitmap;
import android.util.Log;


final class ThumbnailApplier implements Runnable {
    final ThumbnailLoader loader;

    ThumbnailApplier(ThumbnailLoader loader) {
        this.loader = loader;
    }
    
    @Override
    public final void run() {
        
        Bitmap bitMap;
        
        /**
         * Try to apply bitmap 
         * and when there is none set default bitmap
         */

        try {
            bitMap = ((FileItem)loader.manager.items.get(loader.position)).getThumbnail();
            if(bitMap == null) {
                // With no bitmap, Samba items get the Samba placeholder and every other source
                // type gets the generic one. Description, duration and progress are not touched in
                // this branch.
                if(loader.titleView.getText().toString()
                        .equalsIgnoreCase(((FileItem)loader.manager.items
                                .get(loader.position)).getName())) {
                    if(((FileItem)loader.manager.items.get(loader
                            .position)).getSourceType() 
                                == SourceType.Samba) {
                        loader.thumbnailView.setImageResource(
                                R.drawable.thumb_browser_samba);
                    } else {
                        loader.thumbnailView.setImageResource(
                                R.drawable.thumb_browser);
                    }
                }
            }else {
                if(loader.titleView.getText().toString()
                        .equalsIgnoreCase(((FileItem)loader.manager.items.get(
                                loader.position)).getName())) {
                    loader.thumbnailView.setImageBitmap(bitMap); 
                    loader.descriptionView.post(
                            new DescriptionUpdater(this));
                    loader.durationView.post(new DurationUpdater(this));
                    loader.progressView.post(new ProgressUpdater(this));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(ThumbnailManager.TAG, e.toString());
        }   
    }
}
