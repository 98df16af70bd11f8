/*
 * Clears the shown subtitle once hideDelay milliseconds have passed since it was last shown, but
 * only while a display time is set and the player is playing. Image subtitles are hidden by
 * setting the position to -1, and text by showing an empty first line. The shown state is then
 * cleared.
 */
package com.lantalia.mediaplayer;

final class ProgressCheckRunnable implements Runnable {
    final ProgressTimerTask task;

    ProgressCheckRunnable(ProgressTimerTask task) {
        super();
        this.task = task;
    }

    @Override
    public final void run() {
        // clear the subtitle once its display time has run out during playback
        if((this.task.timer.hideDelay + this.task.timer.lastShownTime >= System.currentTimeMillis()) || this.task.timer.displayedTime <= 0 || !this.task.timer.player.isPlaying()) {
            return;
        }

        if(this.task.timer.subtitleSource != null && this.task.timer.subtitleSource.getType() == SubtitleType.IMAGE) {
            this.task.timer.subtitleView.setSubtitlePosition(-1);
        }
        else {
            this.task.timer.showText("", null);
        }

        this.task.timer.clearShown();
    }
}
