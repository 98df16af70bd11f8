/*
 * Reports a mode-button press with true to the overlay's callback, then requests a quicker hide
 * after 500 ms.
 */
package com.lantalia.mediaplayer;

import android.view.View;

final class InfoOverlayEnableModeListener implements View.OnClickListener {
  final InfoOverlay owner;

  InfoOverlayEnableModeListener(InfoOverlay infoOverlay) {
    this.owner = infoOverlay;
  }
  
  public void onClick(View v) {
    if (owner.callback != null) {
      owner.callback.onModeButtonClick(true);
    }
    
    if (owner.callback != null) {
      owner.callback.scheduleOverlayHide(500);
    }
  }
}
