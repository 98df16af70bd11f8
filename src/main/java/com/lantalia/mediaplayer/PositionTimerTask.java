/*
 * Timer task that, each time it fires, posts the subtitle position update onto the subtitle view's
 * thread if a view exists. It swallows exceptions so the timer thread keeps running.
 */
package com.lantalia.mediaplayer;

import java.util.TimerTask;

final class PositionTimerTask extends TimerTask {
    final PlaybackTimer timer;
    Runnable updateRunnable;

    PositionTimerTask(PlaybackTimer timer) {
        super();
        this.updateRunnable = new PositionUpdateRunnable(this);
        this.timer = timer;
    }

    @Override
    public final void run() {
        try {
            if(this.timer.subtitleView != null) {
                this.timer.subtitleView.post(this.updateRunnable);
            }

            return;
        }
        catch(Exception e) {
            return;
        }
    }
}
