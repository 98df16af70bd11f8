/*
 * The int and boolean queries (position, duration, buffer percentage and the can-pause and
 * can-seek flags) let an overlay draw the player's state, while the void methods act on it; seekTo
 * is the only call that takes a time.
 */
package com.lantalia.mediaplayer;

/**
 * What the overlay views drive on the player (VideoView): playback, seeking, the aspect mode, the
 * speed step, the controller and the menu.
 */
public interface MediaPlayerControl {
    void start();
    void pause();
    void seekTo(int msec);
    int getDuration();
    int getCurrentPosition();
    boolean isPlaying();
    int getBufferPercentage();
    boolean canPause();
    boolean canSeekBackward();
    boolean canSeekForward();
    void setAspectMode(int mode);
    /**
     * step is a count, not a rate, the same unit PlayerEngine.setSpeed takes.
     */
    void setSpeed(int step);
    void hideController();
    void onSubtitleStart();
    void onSubtitleStop();
    void onMenuRequested();
}
