package com.lantalia.mediaplayer;

/**
 * Modes for showMode.
 */
enum ControlVisibility {
  UNLOCK_SHOW, LOCK_SHOW, HIDE, HIDE_WITHOUT_SYSTEMUI, SHOW_CENTER;
}
