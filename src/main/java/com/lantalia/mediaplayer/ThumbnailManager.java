/*
 * Generates video thumbnails on one background worker thread while per-row ThumbnailLoader threads
 * wait for it. The worker walks items and advances currentIndex; each loader polls until
 * currentIndex passes its position or running turns false, then posts its result to the UI.
 * stopAndWait clears running and blocks until the worker ends; resume and createThumbnails set
 * running again. The static extractor grabs one frame, scales it down and saves the file's
 * metadata.
 */
package com.lantalia.mediaplayer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.util.Log;
import android.view.View;

import com.lantalia.mediaplayer.cache.ThumbnailCache;

import java.util.List;

public class ThumbnailManager {
    public final static String TAG = ThumbnailManager.class.getSimpleName();

    private Thread workerThread = null;
    
    Activity activity = null;
    ThumbnailCache thumbnailCache;
    /**
     * Written by the worker and read by loader threads; volatile so they see each step. A loader
     * for position 3 keeps waiting while this is anywhere from 0 to 3.
     */
    volatile int currentIndex = 0;
    /**
     * Cleared to stop the worker at its next item and to release waiting loaders.
     */
    volatile boolean running = true;
    /**
     * A raw list whose entries every reader casts to FileItem.
     */
    List items = null;
    
    public ThumbnailManager(Activity activity) {
        this.activity = activity;
    }
    
    /**
     * Retrieves video thumbnail
     */
    public static Bitmap getVideoThumbnail(Context context, String uri) {
        return extractFrameThumbnail(context, uri);
    }
    
    /**
     * Extracts a frame, scales it down to a thumbnail and
     * stores the file's metadata when a frame was found
     */
    private static Bitmap extractFrameThumbnail(Context context, String uri) {
        
        String duration = "";
        String bitrate = "";
        String width = "";
        String height = "";
        Bitmap frame = null;
        
        MediaMetadataRetriever mediaRetriever = new MediaMetadataRetriever();
        
        try {
            // grab a frame
            mediaRetriever.setDataSource(uri);
            // -1 is passed unless AppUtils.useFirstFrame picks 0 for this uri.
            long time = -1;
            if(AppUtils.useFirstFrame(uri)) {
                time = 0;
            }
            frame = mediaRetriever.getFrameAtTime(time);
            
            // read the metadata
            duration = mediaRetriever.extractMetadata(1);
            bitrate = mediaRetriever.extractMetadata(7);
            width = mediaRetriever.extractMetadata(5);
            height = mediaRetriever.extractMetadata(6);
            
        } catch(IllegalArgumentException e) {
            e.printStackTrace();
            Log.e(TAG, e.toString());
        } catch(RuntimeException e) {
            e.printStackTrace();
            Log.e(TAG, e.toString());
        } finally {
            try {
                // Release runs whether or not reading failed; its own RuntimeException is only
                // logged.
                mediaRetriever.release();
            } catch(RuntimeException e) {
                e.printStackTrace();
                Log.e(TAG, e.toString());
            }
        }

        if(frame != null) {
            // Scales and centre-crops the frame to 180 by 120; OPTIONS_RECYCLE_INPUT recycles the
            // full-size frame.
            frame = ThumbnailUtils.extractThumbnail(frame, 180, 120,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        
        // store the metadata in a FileItem object
        // and return the thumbnail
        FileItem fileItem = new FileItem(uri, context);
        if(frame != null) {
            try {
                // Parsing runs in order, so an empty or non-numeric value stops at that field.
                // Fields set before it stay set, but saveMetadata is skipped, and the frame is
                // returned either way.
                fileItem.setDuration(Long.parseLong(duration), false);
                fileItem.setBitrate(Integer.parseInt(bitrate), false);
                fileItem.setWidth(Integer.parseInt(width), false);
                fileItem.setHeight(Integer.parseInt(height), false);
                fileItem.saveMetadata();
            } catch(Exception e) {
                e.printStackTrace();
                Log.e(TAG, e.toString());
            }
        }
        
        return frame;
    }
    
    public final void resume() {
        running = true;
    }

    public final void loadThumbnail(View view, int position) {
        new ThumbnailLoader(this, view, position).start();
    }
    
    public final void createThumbnails(List list, boolean overwrite) {
        
        this.items = list;
        Log.d(TAG, "[createThumbnails]");
        
        // A null list starts no worker, and loaders then post nothing, since they check items
        // first.
        if(items != null) {
            running = true;
            workerThread = new Thread(new ThumbnailWorker(this 
                    , overwrite));
            workerThread.start();
        }
    }
    
    public final void stopAndWait() { 
        // Returns at once when no worker was started or it has already ended. Otherwise it polls
        // every 500 ms, so the wait lasts until the worker's current item finishes.
        if(workerThread == null || !workerThread.isAlive()) {
            return;
        } else {
            running = false;
            while(workerThread.isAlive()) {
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Log.e(TAG, e.toString());
                }
            }
        }
    }
    
}
