/*
 * Performs actions for a PlayerActivity chosen by the message's what: finishing a touch gesture,
 * setup after media is ready, starting playback, refreshing subtitles and status, and applying a
 * zoom level. It reads and writes the activity's shared fields, notably pausedForDialog, which is
 * cleared whenever videoView is resumed here, so a later message does not restart playback.
 */
package com.lantalia.mediaplayer;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

final class PlayerMessageHandler extends Handler
{
  final PlayerActivity activity;

  PlayerMessageHandler(PlayerActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message msg) {
    boolean needToStart = false;

    switch (msg.what) {
    default:
      break;
    case 0:
      // Only the SEEK gesture needs finishing work, but every gesture is reset to NONE afterwards.
      switch (this.activity.player.getActiveGesture()) {
      case SEEK:
    	  	if (this.activity.controlOverlay != null)
    		  this.activity.controlOverlay.applySeekOffset();
    	  	if ((this.activity.videoView != null) && (this.activity.pausedForDialog == true)) {
    		  this.activity.videoView.start();
    		  this.activity.pausedForDialog = false;
    	  }
    	  	break;
      default:
    	  	break;
      }
      this.activity.player.setActiveGesture(TouchGesture.NONE);
      break;
    case 1:
      if ((this.activity.videoView != null) && (this.activity.pausedForDialog == true)) {
        this.activity.videoView.start();
        this.activity.pausedForDialog = false;
      }
      if (this.activity.controlOverlay != null) {
        // false is passed to cycleScaleMode; the scale mode is applied before subtitle options.
        this.activity.controlOverlay.cycleScaleMode(false);
      }
      // A failure while applying subtitle options is ignored, so the flag below is still cleared.
      try
      {
        if (this.activity.subtitleView != null)
        {
          this.activity.subtitleView.applySubtitleOption(this.activity.player.getSubtitleOption());
        }
      }
      catch (Exception e) {
      }
      this.activity.unusedFlagT = false;
      break;
    case 2:
      this.activity.startPlayback();
      break;
    case 3:
      // Auto-start is turned off while a subtitle selection is pending.
      if (this.activity.pendingSubtitleSelection == null) {
        needToStart = true;
      }
      this.activity.player.setAutoStart(needToStart);
      this.activity.alignSubtitle();
      if (this.activity.playbackThread != null)
        this.activity.playbackThread.setSubtitleSync(this.activity.player.getSubtitleSync());
      this.activity.updatePlayStatus();
      // invalidateOptionsMenu exists only from Honeycomb on.
      if (DeviceUtils.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB))
        this.activity.invalidateOptionsMenu();
      if ((this.activity.videoView != null) && (this.activity.player != null)) {
        // A pause-on-start value of zero or more pauses the view right after this refresh;
        // negative values leave it playing.
        if (this.activity.player.getPauseOnStart() >= 0) {
          this.activity.videoView.pause();
        }
      }

      break;
    case 4:
      // arg1 is converted to float and used as the zoom value.
      this.activity.applyZoom(msg.arg1 * 1.0F);
    }
  }
}
