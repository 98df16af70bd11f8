/*
 * Carries out remote and UI playback commands against a PlayerActivity by reading and changing its
 * shared fields: player for state and settings, videoView for the actual playback, controlOverlay
 * for a one-second centered status text, and the activity's listeners for menu, lock, subtitle and
 * sync actions. Most commands skip quietly when videoView or controlOverlay is null, but several
 * read activity.player without a null check, so player must be set before they run. Query commands
 * answer by broadcasting from the activity.
 */
package com.lantalia.mediaplayer;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class PlayerControlHandler
  implements PlayerControl
{
  final PlayerActivity activity;

  PlayerControlHandler(PlayerActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void stop() {
    // Ends the activity; videoView is not stopped explicitly here.
    this.activity.finish();
  }

  @Override
  public final void seek(int percent)
  {
    // Acts only for seekable media and a percent from 0 to 100; other values are ignored without
    // feedback.
    if (this.activity.player.isSeekable())
    {
      if ((this.activity.videoView != null) && (percent >= 0) && (percent <= 100))
      {
        int duration = this.activity.videoView.getDuration();
        // Division comes first: duration 12345 ms at 50 percent gives 12345 / 100 = 123, then 123
        // * 50 = 6150 ms.
        int seekPos = duration / 100 * percent;

        this.activity.videoView.seekTo(seekPos);

        String message = String.format("seek (%d percent)", percent);
        if (this.activity.controlOverlay != null)
          this.activity.controlOverlay.showCenterText(message, 28.0F, 1000);
      }
    }
  }

  @Override
  public final void handleIntent(Intent intent) {
    // getAction is not null-checked, so the intent must carry an action; the plug state is the
    // boolean "state" extra, false when absent.
    if (intent.getAction().equals("android.intent.action.HDMI_PLUGGED")) {
      boolean state = intent.getBooleanExtra("state", false);

      Log.d(PlayerActivity.TAG,
        intent.getAction() + " : " + intent.getBooleanExtra("state", true));

      if (state == true) {
        // The video is hidden while HDMI reports plugged.
        this.activity.videoView.setVisibility(View.INVISIBLE);
      }
      else
        this.activity.videoView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public final void setSubtitle(String path)
  {
    // Null or empty paths are dropped; any other path goes to onSelectListener.onFileSelected.
    if ((this.activity.onSelectListener != null) && (path != null) && (path.length() > 0))
      this.activity.onSelectListener.onFileSelected(path);
  }

  @Override
  public final void setScreenOff(boolean screenOff) {
    // Applied only when the player reports it can toggle video; otherwise the request is ignored.
    if ((this.activity.player != null) && (this.activity.player.canToggleVideo() == true) && (this.activity.videoView != null))
      this.activity.videoView.setPausedFlag(screenOff);
  }

  @Override
  public final void play()
  {
    if (this.activity.videoView != null) {
      this.activity.videoView.start();

      if (this.activity.controlOverlay != null)
        this.activity.controlOverlay.showCenterText("start", 28.0F, 1000);
    }
  }

  @Override
  public final void pause() {
    if (this.activity.videoView != null) {
      this.activity.videoView.pause();

      if (this.activity.controlOverlay != null)
        this.activity.controlOverlay.showCenterText("pause", 28.0F, 1000);
    }
  }

  @Override
  public final void rewind() {
    // The seek step is in seconds with a floor of 12: a step of 5 becomes 12, so position 30000 ms
    // rewinds to 18000 ms.
    if (this.activity.player.isSeekable()) {
      int rewAmount = this.activity.player.getSeekStep();
      if (rewAmount < 12) {
        rewAmount = 12;
      }
      if (this.activity.videoView != null) {
        int position = this.activity.videoView.getCurrentPosition();

        // Near the start this would be negative, so it stops at 0.
        int newPos = position - rewAmount * 1000;
        if (newPos < 0) {
          newPos = 0;
        }
        this.activity.videoView.seekTo(newPos);

        String message = String.format("rew (current : %s)", DeviceUtils.formatTime(newPos));
        if (this.activity.controlOverlay != null)
          this.activity.controlOverlay.showCenterText(message, 28.0F, 1000);
      }
    }
  }

  @Override
  public final void fastForward()
  {
    if ((this.activity.player.isSeekable()) && 
      (this.activity.videoView != null)) {
      int position = this.activity.videoView.getCurrentPosition();

      // Forward uses the raw seek step with no minimum: step 10 at 30000 ms seeks to 40000 ms.
      int newPos = position + this.activity.player.getSeekStep() * 1000;
      this.activity.videoView.seekTo(newPos);

      String message = String.format("ff (current : %s)", DeviceUtils.formatTime(newPos));
      if (this.activity.controlOverlay != null)
        this.activity.controlOverlay.showCenterText(message, 28.0F, 1000);
    }
  }

  @Override
  public final void speedUp()
  {
    if ((this.activity.videoView != null) && (this.activity.player != null) && (this.activity.player.getFileItem() != null))
      if (this.activity.player.getActiveDecodeMode() != DecodeMode.STOCK) {
        int speed = this.activity.player.getPlaybackSpeed();++speed;

        this.activity.player.setPlaybackSpeed(speed);
        this.activity.videoView.setSpeed(speed);

        // Each step is 0.1x from 1.0: stored speed 2 shows (100 + 20) / 100 = x1.2, and -3 shows
        // x0.7.
        String message = String.format("speed up(current : x%1.1f)", (100 + this.activity.player.getPlaybackSpeed() * 10) / 100.0F);
        if (this.activity.controlOverlay != null)
          this.activity.controlOverlay.showCenterText(message, 28.0F, 1000);
      }
  }

  @Override
  public final void speedDown()
  {
    if ((this.activity.videoView != null) && (this.activity.player != null) && (this.activity.player.getFileItem() != null))
      if (this.activity.player.getActiveDecodeMode() != DecodeMode.STOCK) {
        int speed = this.activity.player.getPlaybackSpeed();--speed;

        this.activity.player.setPlaybackSpeed(speed);
        this.activity.videoView.setSpeed(speed);

        // Same formula as speedUp; one step down from 0 shows x0.9.
        String message = String.format("speed down(current : x%1.1f)", (100 + this.activity.player.getPlaybackSpeed() * 10) / 100.0F);
        if (this.activity.controlOverlay != null)
          this.activity.controlOverlay.showCenterText(message, 28.0F, 1000);
      }
  }

  public final void toggleOptions()
  {
    // Does nothing when no menu listener is attached.
    if (this.activity.menuRequestListener != null)
      this.activity.menuRequestListener.onMenuRequested();
  }

  public final void noOp()
  {
  }

  public final void skipToPrevious()
  {
    // Moves the playlist position first, then opens whichever entry is current afterwards.
    this.activity.player.movePrevious();
    this.activity.openMedia(this.activity.player.getCurrentEntry());
  }

  public final void skipToNext()
  {
    this.activity.player.moveNext();
    this.activity.openMedia(this.activity.player.getCurrentEntry());
  }

  @Override
  public final void muteOn()
  {
    // The overlay text does not read back the mute state.
    this.activity.player.setMute(true);
    if (this.activity.controlOverlay != null)
      this.activity.controlOverlay.showCenterText("Mute", 28.0F, 1000);
  }

  @Override
  public final void muteOff()
  {
    this.activity.player.setMute(false);
    if (this.activity.controlOverlay != null)
      this.activity.controlOverlay.showCenterText("UnMute", 28.0F, 1000);
  }

  public final void lockScreen()
  {
    // true locks and false unlocks, through the same listener call.
    if (this.activity.controlListener != null)
      this.activity.controlListener.onLockChanged(true);
  }

  public final void unlockScreen()
  {
    if (this.activity.controlListener != null)
      this.activity.controlListener.onLockChanged(false);
  }

  /**
   * Each send method broadcasts one extra on the same response action and sends nothing when its
   * data is missing.
   */
  @Override
  public final void sendFileName() {
    if ((this.activity.player != null) && (this.activity.player.getFileName() != null)) {
      String fileName = this.activity.player.getFileName();

      Intent intent = new Intent("skmns.shair.agent.action.SHAIR_TV_RESPONSE");
      intent.putExtra("skmns.shair.agent.extra.FILE_NAME", fileName);
      this.activity.sendBroadcast(intent);
    }
  }

  @Override
  public final void sendFileSize() {
    if ((this.activity.player != null) && (this.activity.player.getFileItem() != null)) {
      // Sent as a long extra.
      long fsize = this.activity.player.getFileItem().getFileSize();

      Intent intent = new Intent("skmns.shair.agent.action.SHAIR_TV_RESPONSE");
      intent.putExtra("skmns.shair.agent.extra.FILE_SIZE", fsize);
      this.activity.sendBroadcast(intent);
    }
  }

  @Override
  public final void sendCurrentTime()
  {
    if (this.activity.videoView != null) {
      // Position in milliseconds, sent as an int extra.
      int currentTime = this.activity.videoView.getCurrentPosition();

      Intent intent = new Intent("skmns.shair.agent.action.SHAIR_TV_RESPONSE");
      intent.putExtra("skmns.shair.agent.extra.CURRENT_TIME", currentTime);
      this.activity.sendBroadcast(intent);
    }
  }

  // There is no popup service in this build, so the popup extras change nothing.
  @Override
  public final void popupPlayOn()
  {
  }

  @Override
  public final void popupPlayOff()
  {
  }

  @Override
  public final void volumeUp()
  {
    // The overlay shows the volume read back after setting, cast to int, so it reflects what the
    // player kept: 7.0 plus 1.0 shows "Volume 8".
    this.activity.player.setVolume(this.activity.player.getVolume() + 1.0F);
    if (this.activity.controlOverlay != null)
      this.activity.controlOverlay.showCenterText("Volume " + (int) this.activity.player.getVolume(), 28.0F, 1000);
  }

  @Override
  public final void volumeDown()
  {
    // Mirrors volumeUp, stepping down by 1.0.
    this.activity.player.setVolume(this.activity.player.getVolume() - 1.0F);
    if (this.activity.controlOverlay != null)
      this.activity.controlOverlay.showCenterText("Volume " + (int) this.activity.player.getVolume(), 28.0F, 1000);
  }

  @Override
  public final void subtitleSyncUp()
  {
    // true moves the subtitle offset up, false moves it down.
    if (this.activity.controlListener != null)
      this.activity.controlListener.onOffsetButtonClick(true);
  }

  @Override
  public final void subtitleSyncDown()
  {
    if (this.activity.controlListener != null)
      this.activity.controlListener.onOffsetButtonClick(false);
  }
}
