/*
 * A contract shaped after android.media.MediaPlayer: a data source (a Uri or a descriptor source)
 * and a display are set, the listeners are registered, prepareAsync is called, and results come
 * back through the setOn...Listener callbacks. Speed is a step, not a rate: step 5 shows as 1 + 5
 * × 0.1 = 1.5 times and step -5 as 0.5 times.
 */
package com.lantalia.mediaplayer;

import android.content.Context;
import android.net.Uri;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

/**
 * Common control surface for player implementations; positions and seek targets are in
 * milliseconds.
 */
public abstract interface PlayerEngine {
	  public abstract void pause();
	  public abstract void start();
	  public abstract void stop();
	  public abstract void release();
	  public abstract void prepareAsync();
	  public abstract boolean isPlaying();
	  public abstract void reset();
	  /**
	   * msec is an absolute position from the start of the media.
	   */
	  public abstract void seekTo(int msec);
	  /**
	   * Uses the same millisecond scale as seekTo, so a value read here can be passed straight
	   * back to seekTo.
	   */
	  public abstract int getCurrentPosition();
	  public abstract int getDuration();
	  public abstract int getVideoHeight();
	  public abstract int getVideoWidth();
	  /**
	   * Implementations may ignore this and the other tuning options below; MediaPlayerWrapper
	   * does.
	   */
	  public abstract void setVolumeBooster(float volume);
	  public abstract void setUseMonoSound(boolean use);
	  public abstract void setAudioStreamType(int streamType);
	  public abstract void setAudioTrack(int track);
	  public abstract void setAudioLatency(float latency);
	  public abstract void setSubtitleIndex(int index);
	  /**
	   * speed is a step count; PlayerControlHandler shows it as 1 + speed × 0.1 times normal
	   * speed.
	   */
	  public abstract void setSpeed(int speed);
	  public abstract void setUseModifyExtractor();
	  public abstract void setFineSeekSupport(boolean enabled);
	  public abstract void setScreenOnWhilePlaying(boolean screenOn);
	  /**
	   * headers may be ignored; MediaPlayerWrapper does not read them.
	   */
	  public abstract void setDataSource(Context context, Uri uri, @SuppressWarnings("rawtypes") Map headers) throws IOException;
	  public abstract void setDataSource(FileDescriptorSource source);
	  public abstract void setDisplay(SurfaceHolder holder);
	  /**
	   * Each slot takes one listener of this package's own callback types.
	   */
	  public abstract void setOnBufferingUpdateListener(BufferingUpdateListener listener);
	  public abstract void setOnCompletionListener(CompletionListener listener);
	  public abstract void setOnErrorListener(ErrorListener listener);
	  public abstract void setOnInfoListener(InfoListener listener);
	  public abstract void setOnPreparedListener(PreparedListener listener);
	  public abstract void setOnSubtitleUpdateListener(SubtitleUpdateListener listener);
	  public abstract void setOnVideoAspectRatioChangedListener(VideoAspectRatioListener listener);
	  public abstract void setOnVideoSizeChangedListener(VideoSizeChangedListener listener);
}
