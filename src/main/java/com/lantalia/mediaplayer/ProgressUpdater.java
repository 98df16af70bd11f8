/*
 * Posted to the progress view, it shows how far the item at the loader's position has been played,
 * drawing play position against duration.
 */
package com.lantalia.mediaplayer;

import android.view.View;


final class ProgressUpdater implements Runnable {
    final ThumbnailApplier applier;

    ProgressUpdater(ThumbnailApplier applier) {
        this.applier = applier;
    }

    @Override
    public final void run() {
        long duration = ((FileItem)applier.loader.manager.items.get(
                applier.loader.position)).getDuration();
        // The view is visible only when both duration and play position are above zero; e.g.
        // duration 60000 with position 0, or duration 0 with any position, both hide it.
        if(duration <= 0) {
            applier.loader.progressView.setVisibility(View.GONE);
        } else {
            long position = ((FileItem)applier.loader.manager.items.get(
                    applier.loader.position)).getPlayPosition();
            if(position > 0) {
                applier.loader.progressView.setProgress(position, duration);
                applier.loader.progressView.setVisibility(View.VISIBLE);
            } else {
                applier.loader.progressView.setVisibility(View.GONE);
            }
        }
    }
}
