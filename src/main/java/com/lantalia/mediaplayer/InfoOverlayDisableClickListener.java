/*
 * Handles the overlay's disable button: reports an offset-button press with false to the callback,
 * then requests a hide after 3000 ms.
 */
package com.lantalia.mediaplayer;

import android.view.View;

final class InfoOverlayDisableClickListener implements View.OnClickListener {
  final InfoOverlay owner;

  InfoOverlayDisableClickListener(InfoOverlay infoOverlay) {
    this.owner = infoOverlay;
  }
  
  public void onClick(View v) {
    if (owner.callback != null) {
      owner.callback.onOffsetButtonClick(false);
    }
    
    if (owner.callback != null) {
      owner.callback.scheduleOverlayHide(3000);
    }
  }  
}
