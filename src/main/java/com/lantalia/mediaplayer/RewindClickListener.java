/*
 * When the session is seekable, seeks backward by the session's seek step in seconds, clamped at
 * the start. It then refreshes the progress display and restarts the hide timer.
 */
package com.lantalia.mediaplayer;

import android.view.View;

final class RewindClickListener implements View.OnClickListener {
  final MediaControlView owner;

  RewindClickListener(MediaControlView control) {
    this.owner = control;
  }
  
  public void onClick(View v) {
    if (owner.settings.isSeekable()) {

      // use settings seekOffset (minimum 12)
      int seekTime = owner.settings.getSeekStep();
      // A step of 5 becomes 12. From position 8000 ms the target 8000 - 12000 = -4000 is then
      // clamped to 0.
      if (seekTime < 12) {
        seekTime = 12;
      }
      int pos = owner.player.getCurrentPosition();
      pos -= seekTime * 1000; // milliseconds
      if (pos < 0) {
        pos = 0;
      }
      owner.player.seekTo(pos);
      owner.updateProgress();

      // cause the timeout to get reset now
      if (owner.visibilityListener != null) {
        owner.visibilityListener.resetHideTimer();
      }
    }
  }
}
