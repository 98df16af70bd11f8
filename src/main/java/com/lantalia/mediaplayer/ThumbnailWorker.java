/*
 * Walks the manager's item list on a background thread, making a thumbnail for each qualifying
 * item and storing it in ThumbnailCache. The loop counter is the manager's own currentIndex, so
 * each step releases ThumbnailLoader threads waiting on earlier positions, and reaching the end
 * releases all of them. The running flag is checked once per item. The cache is opened for each
 * stored thumbnail and closed again after the loop.
 */
package com.lantalia.mediaplayer;

import android.graphics.Bitmap;
import android.util.Log;

import com.lantalia.mediaplayer.cache.ThumbnailCache;

final class ThumbnailWorker implements Runnable {
    final ThumbnailManager owner;
    
    private final boolean overwrite;

    ThumbnailWorker(ThumbnailManager owner, boolean overwrite) {
        this.owner = owner;
        this.overwrite = overwrite;
    }

    @Override
    public final void run() {
        // Reuses an open cache; otherwise it opens one before the walk starts.
        if(owner.thumbnailCache == null || !owner.thumbnailCache.isOpen()) {
            owner.thumbnailCache = ThumbnailCache.open(owner.activity);
        }

        try {
            
            // Reset before the pause, so loaders for every position from 0 up keep waiting through
            // the 300 ms delay.
            owner.currentIndex = 0;
            Thread.sleep(300L);
            // When the loop ends normally, currentIndex equals items.size(), which is above every
            // position and so frees every loader. After a break it stays at the stopped item, but
            // running is then false, which frees them too.
            for(owner.currentIndex = 0; 
                owner.currentIndex < owner.items.size();
                owner.currentIndex++) {
                // The stop request is seen only here, once per item; it ends the walk before the
                // final close.
                if(!owner.running) {
                    break;
                }
                // Qualifies only if not an audio file, not a directory, not Samba or FTP,
                // has no thumbnail yet, and overwrite is true; with overwrite false no item
                // qualifies.
                if(!DeviceUtils.isAudioFile(owner.activity
                        ,((FileItem)owner.items.get(
                                owner.currentIndex)).getName())
                        && !((FileItem)
                                owner.items.get(
                                owner.currentIndex)).isDirectory()
                                && 
                                ((FileItem)owner.items.get(
                                        owner.currentIndex)).getSourceType() 
                                        != SourceType.Samba
                                        && ((FileItem)
                                                owner.items.get(
                                                owner.currentIndex)).getSourceType() 
                                                != SourceType.Ftp
                                                && overwrite 
                                                && ((FileItem)
                                                        owner.items.get(
                                                        owner.currentIndex)).getThumbnail() 
                                                        == null) {
                    Bitmap thumbnail;
                    
                    // retrieve video thumbnail
                    thumbnail = ThumbnailManager.getVideoThumbnail(
                            owner.activity,
                            ((FileItem)
                                    owner.items.get(owner.currentIndex)).getPath());
                    
                    // store the thumbnail in the cache
                    // if one was created
                    if(owner.items != null) {
                        // Re-reads the item and, besides the earlier checks, skips names ending in
                        // .mp3 in any letter case and items whose extraction returned null.
                        FileItem fileItem = ((FileItem)owner.items.get(
                                owner.currentIndex));
                        if(!fileItem.isDirectory() && !fileItem.getName().toLowerCase()
                                .endsWith(".mp3") && thumbnail != null) {
                            // Opened and closed around each put, replacing the field, so the cache
                            // is not held open while the next frame is extracted.
                            owner.thumbnailCache = ThumbnailCache.open(
                                    owner.activity);
                            owner.thumbnailCache.putThumbnail(
                                    fileItem.getPath(), thumbnail);
                            owner.thumbnailCache.close();
                        }
                    }
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
            Log.e(ThumbnailManager.TAG, e.toString());
        }

        // Also runs after an exception, since the catch above only logs it.
        owner.thumbnailCache.close();
    }
}
