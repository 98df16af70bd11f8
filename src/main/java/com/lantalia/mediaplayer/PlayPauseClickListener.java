/*
 * Toggles playback on the owning controller, which also redraws the play/pause icon, then restarts
 * the hide timer if a listener is set.
 */
package com.lantalia.mediaplayer;

import android.view.View;

final class PlayPauseClickListener implements View.OnClickListener {
  final MediaControlView owner;

  PlayPauseClickListener(MediaControlView control) {
    this.owner = control;
  }
  
  public void onClick(View v) {
    owner.togglePlayback();
    if (owner.visibilityListener != null) {
      owner.visibilityListener.resetHideTimer();
    }
  }
}
