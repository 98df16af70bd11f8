package com.lantalia.mediaplayer;

/**
 * Modes for showMode, which reaches them through getModeIndexMap rather than ordinals.
 */
enum ControlVisibility {
  UNLOCK_SHOW, LOCK_SHOW, HIDE, HIDE_WITHOUT_SYSTEMUI, SHOW_CENTER;
}
