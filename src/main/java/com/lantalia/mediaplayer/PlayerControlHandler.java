package com.lantalia.mediaplayer;

import android.content.Intent;
import android.util.Log;

/**
 * Maps remote and key commands onto the PlayerActivity's player, video view and overlay.
 */
final class PlayerControlHandler
  implements PlayerControl
{
  final PlayerActivity activity;

  PlayerControlHandler(PlayerActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void finishActivity() {
    this.activity.finish();
  }

  @Override
  public final void seekPercent(int percent)
  {
    // player is dereferenced without a null check; it must exist when this is called.
    if (this.activity.player.isSeekable())
    {
      if ((this.activity.videoView != null) && (percent >= 0) && (percent <= 100))
      {
        int duration = this.activity.videoView.getDuration();
        // Dividing first keeps the product at or below duration, so it cannot overflow int; the
        // cost is truncation, e.g. 12345 ms at 50% gives 123 × 50 = 6150, not 6172.
        int seekPos = duration / 100 * percent;

        this.activity.videoView.seekTo(seekPos);

        String s = String.format("seek (%d percent)", new Object[] { Integer.valueOf(percent) });
        if (this.activity.controlOverlay != null)
          this.activity.controlOverlay.showMessage(s, 28.0F, 1000);
      }
    }
  }

  @Override
  public final void onHdmiPlugged(Intent intent) {
    // getAction() must not be null here, since equals is called on it.
    if (intent.getAction().equals("android.intent.action.HDMI_PLUGGED")) {
      boolean state = intent.getBooleanExtra("state", false);

      Log.d(PlayerActivity.TAG,
        intent.getAction() + " : " + intent.getBooleanExtra("state", true));

      if (state == true) {
        // 4 is View.INVISIBLE and 0 is View.VISIBLE: video is hidden while HDMI reports plugged.
        this.activity.videoView.setVisibility(4);
      }
      else
        this.activity.videoView.setVisibility(0);
    }
  }

  @Override
  public final void loadSubtitle(String fn)
  {
    if ((this.activity.onSelectListener != null) && (fn != null) && (fn.length() > 0))
      this.activity.onSelectListener.onSelect(fn);
  }

  @Override
  public final void setVideoVisible(boolean visible) {
    if ((this.activity.player != null) && (this.activity.player.canToggleVideo() == true) && (this.activity.videoView != null))
      this.activity.videoView.setVideoVisible(visible);
  }

  @Override
  public final void startPlayback()
  {
    if (this.activity.videoView != null) {
      this.activity.videoView.play();

      if (this.activity.controlOverlay != null)
        this.activity.controlOverlay.showMessage("start", 28.0F, 1000);
    }
  }

  @Override
  public final void pausePlayback() {
    if (this.activity.videoView != null) {
      this.activity.videoView.pause();

      if (this.activity.controlOverlay != null)
        this.activity.controlOverlay.showMessage("pause", 28.0F, 1000);
    }
  }

  @Override
  public final void rewind() {
    if (this.activity.player.isSeekable()) {
      int rewAmount = this.activity.player.getSeekStep();
      // Rewind steps back at least 12 s; e.g. step 5 at 30000 ms goes to 18000.
      if (rewAmount < 12) {
        rewAmount = 12;
      }
      if (this.activity.videoView != null) {
        int position = this.activity.videoView.getCurrentPosition();

        // Near the start this is negative and is passed to seekTo unchanged.
        int newPos = position - rewAmount * 1000;
        this.activity.videoView.seekTo(newPos);

        String s = String.format("rew (current : %s)", new Object[] { DeviceUtils.formatTime((long) newPos) });
        if (this.activity.controlOverlay != null)
          this.activity.controlOverlay.showMessage(s, 28.0F, 1000);
      }
    }
  }

  @Override
  public final void fastForward()
  {
    if ((this.activity.player.isSeekable()) && 
      (this.activity.videoView != null)) {
      int position = this.activity.videoView.getCurrentPosition();

      // The seek step is in seconds and has no minimum here; e.g. step 10 at 60000 ms goes to
      // 70000.
      int newPos = position + this.activity.player.getSeekStep() * 1000;
      this.activity.videoView.seekTo(newPos);

      String s = String.format("ff (current : %s)", new Object[] { DeviceUtils.formatTime((long) newPos) });
      if (this.activity.controlOverlay != null)
        this.activity.controlOverlay.showMessage(s, 28.0F, 1000);
    }
  }

  @Override
  public final void speedUp()
  {
    if ((this.activity.videoView != null) && (this.activity.player != null) && (this.activity.player.getMediaInfo() != null))
      if (this.activity.player.getDecodeMode() != DecodeMode.STOCK) {
        int speed = this.activity.player.getSpeed();++speed;

        this.activity.videoView.setSpeed(speed);

        // Shown as 1 + speed / 10, e.g. speed 3 displays x1.3; the value is read back from the
        // player after setSpeed.
        String s = String.format("speed up(current : x%1.1f)", new Object[] { Float.valueOf((100 + this.activity.player.getSpeed() * 10) / 100.0F) });
        if (this.activity.controlOverlay != null)
          this.activity.controlOverlay.showMessage(s, 28.0F, 1000);
      }
  }

  @Override
  public final void speedDown()
  {
    if ((this.activity.videoView != null) && (this.activity.player != null) && (this.activity.player.getMediaInfo() != null))
      if (this.activity.player.getDecodeMode() != DecodeMode.STOCK) {
        int speed = this.activity.player.getSpeed();--speed;

        this.activity.videoView.setSpeed(speed);

        String s = String.format("speed down(current : x%1.1f)", new Object[] { Float.valueOf((100 + this.activity.player.getSpeed() * 10) / 100.0F) });
        if (this.activity.controlOverlay != null)
          this.activity.controlOverlay.showMessage(s, 28.0F, 1000);
      }
  }

  @Override
  public final void toggleOptions()
  {
    if (this.activity.onInfoListener != null)
      this.activity.onInfoListener.onInfo();
  }

  @Override
  public final void noOp()
  {
  }

  @Override
  public final void skipToPrevious()
  {
    this.activity.player.movePrevious();
    // The playlist moves first, so openMedia receives the new current entry.
    this.activity.openMedia(this.activity.player.getCurrentEntry());
  }

  @Override
  public final void skipToNext()
  {
    this.activity.player.moveNext();
    this.activity.openMedia(this.activity.player.getCurrentEntry());
  }

  @Override
  public final void mute()
  {
    this.activity.player.setMute(true);
    if (this.activity.controlOverlay != null)
      this.activity.controlOverlay.showMessage("Mute", 28.0F, 1000);
  }

  @Override
  public final void unmute()
  {
    this.activity.player.setMute(false);
    if (this.activity.controlOverlay != null)
      this.activity.controlOverlay.showMessage("UnMute", 28.0F, 1000);
  }

  @Override
  public final void lockScreen()
  {
    if (this.activity.onSeekListener != null)
      this.activity.onSeekListener.setLocked(true);
  }

  @Override
  public final void unlockScreen()
  {
    if (this.activity.onSeekListener != null)
      this.activity.onSeekListener.setLocked(false);
  }

  @Override
  public final void shareFileName() {
    if ((this.activity.player != null) && (this.activity.player.getFileName() != null)) {
      String fn = this.activity.player.getFileName();

      // The three share methods answer on the same broadcast action and differ only in the extra
      // they attach.
      Intent intent = new Intent("skmns.shair.agent.action.SHAIR_TV_RESPONSE");
      intent.putExtra("skmns.shair.agent.extra.FILE_NAME", fn);
      this.activity.sendBroadcast(intent);
    }
  }

  @Override
  public final void shareFileSize() {
    if ((this.activity.player != null) && (this.activity.player.getMediaInfo() != null)) {
      long fsize = this.activity.player.getMediaInfo().getFileSize();

      Intent intent = new Intent("skmns.shair.agent.action.SHAIR_TV_RESPONSE");
      intent.putExtra("skmns.shair.agent.extra.FILE_SIZE", fsize);
      this.activity.sendBroadcast(intent);
    }
  }

  @Override
  public final void shareCurrentTime()
  {
    if (this.activity.videoView != null) {
      int currentTime = this.activity.videoView.getCurrentPosition();

      Intent intent = new Intent("skmns.shair.agent.action.SHAIR_TV_RESPONSE");
      // The time is sent as an int in milliseconds.
      intent.putExtra("skmns.shair.agent.extra.CURRENT_TIME", currentTime);
      this.activity.sendBroadcast(intent);
    }
  }
}
