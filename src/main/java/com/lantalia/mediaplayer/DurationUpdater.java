/*
 * Posted to the duration view, it shows the length of the item at the loader's position, formatted
 * by DeviceUtils.formatTime. It hides the view entirely when that length is zero or negative.
 */
package com.lantalia.mediaplayer;

import android.view.View;


final class DurationUpdater implements Runnable {
    final ThumbnailApplier applier;

    DurationUpdater(ThumbnailApplier applier) {
        this.applier = applier;
    }

    @Override
    public final void run() {
        long duration = ((FileItem)applier.loader.manager.items
                .get(applier.loader.position)).getDuration();
        if(duration <= 0) {
            applier.loader.durationView.setVisibility(View.GONE);
        } else {
            applier.loader.durationView.setText(
                    DeviceUtils.formatTime(duration));
            applier.loader.durationView.setVisibility(View.VISIBLE);
        }
    }
}
