/*
 * Timer task that posts the subtitle expiry check onto the subtitle view's thread each time it
 * fires. It skips the post when no view exists and swallows exceptions so the timer keeps running.
 */
package com.lantalia.mediaplayer;

import java.util.TimerTask;

final class ProgressTimerTask extends TimerTask {
    final PlaybackTimer timer;
    Runnable checkRunnable;

    ProgressTimerTask(PlaybackTimer timer) {
        super();
        this.checkRunnable = new ProgressCheckRunnable(this);
        this.timer = timer;
    }

    @Override
    public final void run() {
        try {
            if(this.timer.subtitleView != null) {
                this.timer.subtitleView.post(this.checkRunnable);
            }

            return;
        }
        catch(Exception e) {
            return;
        }
    }
}
