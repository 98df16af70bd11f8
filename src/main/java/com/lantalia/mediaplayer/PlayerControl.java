/*
 * Most commands take no argument; only the screen flag, the seek percentage, the subtitle path and
 * a raw Intent carry data. seek takes a share, not a time: 50 on a 120000 ms duration means 60000
 * ms.
 */
package com.lantalia.mediaplayer;

import android.content.Intent;

/**
 * The commands DiceBroadcastReceiver takes from the screen-state, CONTROL and REQUEST broadcasts.
 */
public interface PlayerControl {
    void setScreenOff(boolean screenOff);
    void stop();
    void play();
    void pause();
    void rewind();
    void fastForward();
    void speedUp();
    void speedDown();
    /** percent: 0 to 100 of the duration. */
    void seek(int percent);
    void popupPlayOn();
    void popupPlayOff();
    void volumeUp();
    void volumeDown();
    void muteOn();
    void muteOff();
    void setSubtitle(String path);
    void subtitleSyncUp();
    void subtitleSyncDown();
    void sendFileName();
    void sendFileSize();
    void sendCurrentTime();
    void handleIntent(Intent intent);
}
