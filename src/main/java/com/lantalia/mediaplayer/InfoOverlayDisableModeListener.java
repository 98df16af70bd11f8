/*
 * Reports a mode-button press with false to the overlay's callback, then requests a quicker hide
 * after 500 ms.
 */
package com.lantalia.mediaplayer;

import android.view.View;

final class InfoOverlayDisableModeListener implements View.OnClickListener {
  final InfoOverlay owner;

  InfoOverlayDisableModeListener(InfoOverlay infoOverlay) {
    this.owner = infoOverlay;
  }
  
  public void onClick(View v) {
    if (owner.callback != null) {
      owner.callback.onModeButtonClick(false);
    }
    
    if (owner.callback != null) {
      owner.callback.scheduleOverlayHide(500);
    }
  }  
}
