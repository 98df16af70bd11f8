/*
 * Runs the controller's deferred overlay actions on the Handler's thread, keyed by the message
 * codes that PlayerOverlayController posts through postMessage. It reads and changes the
 * controller's package-private view fields directly. Codes 1 and 5 differ: code 1 dismisses the
 * views and does nothing at all while an action-bar menu is open. Code 5 always hides the action
 * bar and system UI, and leaves the views up only while a menu is open. Code 6 clears everything,
 * menu or not.
 */
package com.lantalia.mediaplayer;

import android.os.Handler;
import android.os.Message;

final class ControlsHandler extends Handler {
  
  final PlayerOverlayController controller;
  
  ControlsHandler(PlayerOverlayController controller) {
    // The no-argument Handler constructor binds to the creating thread's Looper, so the controller
    // must be built on a thread that has one, normally the UI thread.
    super();
    this.controller = controller;
  }

  @Override
  public final void handleMessage(Message message) {
    switch (message.what) {
    // Auto-hide timeout from showMode, and 3000 ms after an action-bar menu closes; an open menu
    // keeps the bars, action bar and system UI as they are.
    case 1:
      if (!controller.menuVisible) {
        controller.hideActionBar();
        controller.updateSystemUi(true);
        
        if (controller.bottomBar != null) {
          controller.bottomBar.dismiss();
        }
        if (controller.topRightView != null) {
          controller.topRightView.dismiss();
        }
        if (controller.rightView != null) {
          controller.rightView.dismiss();
        }
      }
      break;
    // Requested through scheduleProgressUpdate(true, delay); nothing here re-posts it.
    case 2:
      if (controller.bottomBar != null) {
        controller.bottomBar.refreshTimeout();
      }
      break;
    // Posted by setLandscape after the bar's orientation changes.
    case 4:
      if (controller.topRightView != null) {
        controller.topRightView.updateFileName();
      }
      if (controller.bottomBar != null) {
        controller.bottomBar.updateVisibility();
      }
      break;
    // Posted by setFullscreen after the bar's fullscreen state changes.
    case 3:
      if (controller.bottomBar != null) {
        controller.bottomBar.updateRewindButton();
      }
      break;
    // Hides rather than dismisses the views; system UI is hidden even when a menu is visible.
    case 5:
      controller.hideActionBar();
      controller.updateSystemUi(true);

      if (!controller.menuVisible) {
        if (controller.bottomBar != null) {
          controller.bottomBar.hide();
        }
        if (controller.topRightView != null) {
          controller.topRightView.hide();
        }
        if (controller.rightView!= null) {
          controller.rightView.hide();
        }
      }
      break;
    // Center-text timeout: hides the center view and dismisses every other view, regardless of
    // menuVisible.
    case 6:
      controller.hideActionBar();
      controller.updateSystemUi(true);
     
      if (controller.bottomBar != null) {
        controller.bottomBar.dismiss();
      }
      if (controller.centerView != null) {
        controller.centerView.hide();
      }
      if (controller.topRightView != null) {
        controller.topRightView.dismiss();
      }
      if (controller.rightView != null) {
        controller.rightView.dismiss();
      }
      break;
    }
    
  }
  
}
