package com.lantalia.mediaplayer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One thread per list row: waits until the worker has passed its position or stopped, then applies
 * the result on the view's thread.
 */
public final class ThumbnailLoader extends Thread {

    ImageView thumbnailView;
    TextView durationView;
    TextView titleView;
    TextView descriptionView;
    ProgressDrawView progressView;
    int position = 0;
    final ThumbnailManager manager;
    
    public ThumbnailLoader(ThumbnailManager manager, View view, int position) {

        super();
        
        this.manager = manager;
        thumbnailView = (ImageView) view.findViewById(R.id.thumbnail);
        titleView = (TextView) view.findViewById(R.id.title);
        descriptionView = (TextView) view.findViewById(R.id.desc);
        this.position = position;
        durationView = (TextView) view.findViewById(R.id.duration);
        progressView = (ProgressDrawView) view.findViewById(
                R.id.progress);
    }
    
    @Override
    public final void run() {
        if (manager.items != null) { 
            
            // Polls every 500 ms while currentIndex has not passed position and the worker has
            // not been stopped; interrupts are ignored.
            while (position >= manager.currentIndex && manager.running) {
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                }   
            }
            thumbnailView.post(new ThumbnailApplier(this));
        }     
    }
    
}
