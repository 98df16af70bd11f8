/*
 * When the session is seekable, jumps the controller's player forward by the session's seek step
 * in seconds (a step of 10 adds 10000 ms). It then refreshes the progress display and restarts the
 * hide timer.
 */
package com.lantalia.mediaplayer;

import android.view.View;

final class FastForwardClickListener implements View.OnClickListener {
  final MediaControlView owner;

  FastForwardClickListener(MediaControlView control) {
    this.owner = control;
  }
  
  public void onClick(View v) {
    if (owner.settings.isSeekable()) {
      int pos = owner.player.getCurrentPosition();
      pos += owner.settings.getSeekStep() * 1000; // milliseconds
      owner.player.seekTo(pos);
      owner.updateProgress();

      // cause the timeout to get reset now
      if (owner.visibilityListener != null) {
        owner.visibilityListener.resetHideTimer();
      }
    }
  }
}
