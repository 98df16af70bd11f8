/*
 * Each setOn...Listener call stores the package listener and registers this object with the
 * platform player, so platform callbacks arrive only for kinds that have been set; each callback
 * then forwards to the stored listener when it is non-null. Playback controls delegate straight to
 * the one android.media.MediaPlayer created in the constructor. Engine features that have no
 * platform counterpart here, such as speed, audio track, subtitle index, mono sound and
 * file-descriptor sources, are empty methods.
 */
package com.lantalia.mediaplayer;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.SurfaceHolder;

import java.util.Map;

/**
 * Adapts android.media.MediaPlayer to PlayerEngine and converts platform callbacks into
 * this package's listener calls.
 */
public final class MediaPlayerWrapper
implements android.media.MediaPlayer.OnBufferingUpdateListener,
android.media.MediaPlayer.OnCompletionListener,
android.media.MediaPlayer.OnErrorListener,
android.media.MediaPlayer.OnInfoListener,
android.media.MediaPlayer.OnPreparedListener,
android.media.MediaPlayer.OnSeekCompleteListener,
android.media.MediaPlayer.OnVideoSizeChangedListener, PlayerEngine
{
    /**
     * Assigned only in the constructor; reset and release act on this same instance.
     */
    private android.media.MediaPlayer mediaPlayer = null;
    PreparedListener preparedListener = null;
    CompletionListener completionListener = null;
    BufferingUpdateListener bufferingListener = null;
    SeekCompleteListener seekCompleteListener = null;
    VideoSizeChangedListener videoSizeListener = null;
    ErrorListener errorListener = null;
    InfoListener infoListener = null;
    DisplayListener displayListener = null;
    MediaControlListener callback = null;
    SubtitleUpdateListener subtitleListener = null;

    public MediaPlayerWrapper()
    {
        this.mediaPlayer = new android.media.MediaPlayer();
    }

    @Override
    public final int getCurrentPosition() {
        return this.mediaPlayer.getCurrentPosition();
    }

    @Override
    public final int getDuration() {
        return this.mediaPlayer.getDuration();
    }

    @Override
    public final int getVideoHeight() {
        return this.mediaPlayer.getVideoHeight();
    }

    @Override
    public final int getVideoWidth() {
        return this.mediaPlayer.getVideoWidth();
    }

    @Override
    public final boolean isPlaying() {
        return this.mediaPlayer.isPlaying();
    }

    @Override
    public final void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
        if (this.bufferingListener != null)
            this.bufferingListener.onBufferingUpdate(percent);
    }

    @Override
    public final void onCompletion(android.media.MediaPlayer mp) {
        if (this.completionListener != null)
            this.completionListener.onCompletion();
    }

    @Override
    public final boolean onError(android.media.MediaPlayer mp, int what, int extra) {
        // handled is true whenever an error listener exists, so the platform does not also call
        // onCompletion; with no listener it returns false and the platform does.
        boolean handled = false;
        if (this.errorListener != null) {
            this.errorListener.onError(what, extra);
            handled = true;
        }
        return handled;
    }

    @Override
    public final boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
        // True tells the platform the info was consumed; extra is dropped because InfoListener
        // takes only the code.
        boolean handled = false;
        if (this.infoListener != null) {
            this.infoListener.onInfo(what);
            handled = true;
        }
        return handled;
    }

    @Override
    public final void onPrepared(android.media.MediaPlayer mp) {
        // The wrapper itself is passed as the engine, with info 0 and no data, because the
        // platform callback carries neither.
        if (this.preparedListener != null)
            this.preparedListener.onPrepared(this, 0, null);
    }


    @Override
    public final void onSeekComplete(android.media.MediaPlayer mp) {
        // the seek-complete listener has no callback; only the subtitle listener is notified
        // Only this callback feeds the subtitle listener; its setter registers it with the
        // platform.
        if (subtitleListener != null) 
            subtitleListener.onSeekCompleted();
    }
    
    @Override
    public final void onVideoSizeChanged(android.media.MediaPlayer mp, int width, int height) {
        // Width and height are dropped; the listener reads them back through getVideoWidth and
        // getVideoHeight on the wrapper.
        if (this.videoSizeListener != null)
            this.videoSizeListener.onVideoSizeChanged(this);
    }

    @Override
    public final void pause() {
        this.mediaPlayer.pause();
    }

    @Override
    public final void prepareAsync() {
        this.mediaPlayer.prepareAsync();
    }

    @Override
    public final void release() {
        this.mediaPlayer.release();
    }

    @Override
    public final void reset() {
        this.mediaPlayer.reset();
    }

    @Override
    public final void seekTo(int msec) {
        this.mediaPlayer.seekTo(msec);
    }

    /**
     * Ignored by this engine, like the other empty overrides below.
     */
    @Override
    public final void setAudioLatency(float latency) {
    }

    @Override
    public final void setAudioStreamType(int streamType) {
        this.mediaPlayer.setAudioStreamType(streamType);
    }

    @Override
    public final void setAudioTrack(int track) {
    }

    @SuppressWarnings("rawtypes")
    @Override
    public final void setDataSource(Context context, Uri uri, Map headers) {
        try {
            // A URI whose text contains '#' is handed over as its raw string; every other URI goes
            // through the Context overload.
            String uriString = uri.toString();
            if ((uriString != null) && (uriString.contains("#")))
                this.mediaPlayer.setDataSource(uriString);
            else
                this.mediaPlayer.setDataSource(context, uri);
        } catch (Exception e) {
            // Any failure is reported as error (1, 0); with no error listener the method returns
            // normally and nothing is reported.
            if (this.errorListener != null) {
                this.errorListener.onError(1, 0);
                return;
            }
        }

    }

    @Override
    public final void setDataSource(FileDescriptorSource source) 
    {
    }

    @Override
    public final void setDisplay(SurfaceHolder holder) {
        this.mediaPlayer.setDisplay(holder);
    }

    @Override
    public final void setFineSeekSupport(boolean enabled) {
        // Only logs a debug line; seek behaviour is unchanged.
        Log.d("TEST", "FINESEEK NOT SUPPORT");
    }

    @Override
    public final void setOnBufferingUpdateListener(BufferingUpdateListener listener) {
        this.bufferingListener = listener;
        // Registering this object rather than the listener keeps the conversion in the callbacks
        // above; a null listener still registers the wrapper, whose callback then does nothing.
        this.mediaPlayer.setOnBufferingUpdateListener(this);
    }

    @Override
    public final void setOnCompletionListener(CompletionListener listener) {
        this.completionListener = listener;
        this.mediaPlayer.setOnCompletionListener(this);
    }

    @Override
    public final void setOnErrorListener(ErrorListener listener) {
        this.errorListener = listener;
        this.mediaPlayer.setOnErrorListener(this);
    }

    @Override
    public final void setOnInfoListener(InfoListener listener) {
        this.infoListener = listener;
        this.mediaPlayer.setOnInfoListener(this);
    }

    @Override
    public final void setOnPreparedListener(PreparedListener listener) {
        this.preparedListener = listener;
        this.mediaPlayer.setOnPreparedListener(this);
    }

    @Override
    public final void setOnSubtitleUpdateListener(SubtitleUpdateListener listener) {
        // It is driven from onSeekComplete, which is registered with the platform for it.
        this.subtitleListener = listener;
        // Seek completion is claimed by the subtitle listener, so no other seek listener can be
        // registered here.
        this.mediaPlayer.setOnSeekCompleteListener(this);
    }

    @Override
    public final void setOnVideoAspectRatioChangedListener(VideoAspectRatioListener listener) {
    }

    @Override
    public final void setOnVideoSizeChangedListener(VideoSizeChangedListener listener) {
        this.videoSizeListener = listener;
        this.mediaPlayer.setOnVideoSizeChangedListener(this);
    }

    @Override
    public final void setScreenOnWhilePlaying(boolean screenOn) {
        this.mediaPlayer.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public final void setSpeed(int speed) {
    }

    @Override
    public final void setSubtitleIndex(int index) {
    }

    @Override
    public final void setUseModifyExtractor() {
    }

    @Override
    public final void setUseMonoSound(boolean use) {
    }

    @Override
    public final void setVolumeBooster(float volume) {
    }

    @Override
    public final void start() {
        this.mediaPlayer.start();
    }

    @Override
    public final void stop() {
        this.mediaPlayer.stop();
    }
}
