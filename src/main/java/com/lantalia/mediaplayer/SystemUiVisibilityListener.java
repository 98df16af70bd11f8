/*
 * Re-shows the player controls when the navigation bar reappears after being hidden. It picks the
 * locked or unlocked layout from the session's screen lock and uses show's 3000 ms auto-hide.
 */
package com.lantalia.mediaplayer;

import android.view.View;

final class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
  
  final PlayerOverlayController controller;
  
  SystemUiVisibilityListener(PlayerOverlayController controller) {
    this.controller = controller;
  }

  @Override
  public final void onSystemUiVisibilityChange(int flags) {
    // XOR with the stored flags gives the changed bits: stored HIDE_NAVIGATION with new 0 yields
    // HIDE_NAVIGATION and takes the re-show branch, while unchanged flags yield 0.
    int flagsChanged = controller.systemUiFlags ^ flags;
    controller.systemUiFlags = flags;
    // Navigation bar has just come back: show the controls again.
    if ((flagsChanged & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0) {
      if ((flags & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
        

        ControlVisibility visibility;
        
        if(controller.config.isScreenLocked()){
          visibility = ControlVisibility.LOCK_SHOW;
        }else{
          visibility = ControlVisibility.UNLOCK_SHOW;
        }
          
        controller.show(visibility);
      }
    }
  }

}
