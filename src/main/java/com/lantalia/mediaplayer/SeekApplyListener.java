/*
 * Commits the controller's pending seek offset when the confirm button is clicked.
 */
package com.lantalia.mediaplayer;

import android.view.View;

final class SeekApplyListener implements View.OnClickListener {
  final MediaControlView owner;

  SeekApplyListener(MediaControlView control) {
    this.owner = control;
  }
  
  public void onClick(View v) {
    owner.applySeekOffset();
  }
}
