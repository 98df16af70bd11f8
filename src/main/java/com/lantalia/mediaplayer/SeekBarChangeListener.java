/*
 * Connects the seek bar to the controller. User drags seek the player immediately and update the
 * position label. Starting and ending a touch toggle the owner's scrubbing flag and stop or
 * restart periodic progress updates.
 */
package com.lantalia.mediaplayer;

import android.widget.SeekBar;

final class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
  final MediaControlView owner;

  SeekBarChangeListener(MediaControlView control) {
    this.owner = control;
  }
  
  
  public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
    if (!fromuser) {
      // We're not interested in programmatically generated changes to
      // the progress bar's position.
      return;
    }

    long duration = owner.player.getDuration();
    // Progress runs from 0 to 1000, so a duration of 200000 ms at progress 250 gives 50000 ms;
    // long arithmetic prevents overflow before the division.
    long newposition = (duration * progress) / 1000L;
    owner.player.seekTo((int) newposition);
    if (owner.positionText != null) {
      owner.positionText.setText(owner.formatTime((int) newposition));
    }
  }

  public void onStartTrackingTouch(SeekBar bar) {
    if (owner.visibilityListener != null) {
      owner.visibilityListener.resetHideTimer();
    }
    // With scrubbing set, updateProgress skips its work, so queued refreshes do not move the bar
    // under the finger.
    owner.scrubbing = true;
    if (owner.visibilityListener != null) {
      owner.visibilityListener.scheduleProgressUpdate(false, 0);
    }
  }

  public void onStopTrackingTouch(SeekBar bar) {
    // Cleared before updateProgress, which would otherwise return early without showing the final
    // position.
    owner.scrubbing = false;
    owner.updateProgress();
    owner.updatePlayPauseIcon();
    if (owner.visibilityListener != null) {
      owner.visibilityListener.resetHideTimer();
    }
    if (owner.visibilityListener != null) {
      owner.visibilityListener.scheduleProgressUpdate(true, 0);
    }
  }
}
