/*
 * Handles the overlay's enable button: reports an offset-button press with true to the callback,
 * then requests a hide after 3000 ms.
 */
package com.lantalia.mediaplayer;

import android.view.View;

final class InfoOverlayEnableClickListener implements View.OnClickListener {
  final InfoOverlay owner;

  InfoOverlayEnableClickListener(InfoOverlay infoOverlay) {
    this.owner = infoOverlay;
  }
  
  public void onClick(View v) {
    if (owner.callback != null) {
      owner.callback.onOffsetButtonClick(true);
    }
    
    if (owner.callback != null) {
      owner.callback.scheduleOverlayHide(3000);
    }
  }  
}
