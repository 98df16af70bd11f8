/*
 * Dispatches native player event messages, on the given looper, to the listeners stored on player,
 * passing mediaPlayer wherever a callback takes an engine. The message's what selects a case, and
 * arg1, arg2 and obj carry the payload. Once mediaPlayer's native context is zero, every message
 * is dropped with a warning. The completion and error cases both finish by calling
 * stayAwake(false) on player.
 */
package com.lantalia.mediaplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

final class MediaEventHandler extends Handler {
	 /**
	  * Holds the listener fields; mediaPlayer is the object checked for liveness and handed to
	  * callbacks.
	  */
	 final MediaPlayer player;
	 private MediaPlayer mediaPlayer = null;

	 public MediaEventHandler(MediaPlayer player, MediaPlayer mediaPlayer, Looper looper) {
	   super(looper);
	   this.player = player;
	   this.mediaPlayer = mediaPlayer;
	 }

	 @Override
	 public final void handleMessage(Message msg) {
	   // The check runs before the switch, so it also drops messages that were queued before the
	   // context became zero.
	   if (this.mediaPlayer.mNativeContext == 0) {
	     Log.w("MediaPlayer", "mediaplayer went away with unhandled events");
	     return;
	  }

	    switch (msg.what)
	    {
	    // These codes are accepted with no action and no log.
	    case 0:
	    case 110624:
	    	break;
	    default:
	    	Log.e("MediaPlayer", "Unknown message type " + msg.what);
	    	break;
	    case 4:
	        // the seek-complete listener has no callback; only the subtitle listener is notified
	        // After a seek, the subtitle listener is told so that it can resync its text.
	        if (this.player.mOnSubtitleUpdateListenr != null)
	            this.player.mOnSubtitleUpdateListenr.onSeekCompleted();
	        break;
	    case 111111:

	        // arg1 and arg2 are passed as the ratio's numerator and denominator.
	        if(this.player.mOnVideoAspectRatioChangedListener != null) {
	           this.player.mOnVideoAspectRatioChangedListener.onVideoAspectRatioChanged(msg.arg1, msg.arg2);
	       }
	    	break;
      case 5:
        Log.v("MediaPlayer", "MEDIA_SET_VIDEO_SIZE");
        if (this.player.mOnVideoSizeChangedListener != null) {
          VideoSizeChangedListener listener = this.player.mOnVideoSizeChangedListener;
          listener.onVideoSizeChanged(mediaPlayer);
        }
        break;
      case 200:
        if (this.player.mOnInfoListener != null) {
          InfoListener listener = this.player.mOnInfoListener;
          listener.onInfo(msg.arg1);
        }
        break;
        
      case 3:
        if (this.player.mOnBufferingUpdateListener != null) {
          BufferingUpdateListener listener = this.player.mOnBufferingUpdateListener;
          int percent = msg.arg1;
          listener.onBufferingUpdate(percent);
        }
        break;
      case 2:
        if (this.player.mOnCompletionListener != null) {
          CompletionListener listener = this.player.mOnCompletionListener;
          listener.onCompletion();
        }
        // Wake state is released whether or not a completion listener exists.
        this.player.stayAwake(false);
        break;
      case 100:
        Log.e("MediaPlayer", "Error (" + msg.arg1 + "," + msg.arg2 + ")");
        
        // A true result from the error listener skips completion; with no error listener,
        // completion always runs.
        boolean error_was_handled = false;
        if (this.player.mOnErrorListener != null) {
          ErrorListener listener = this.player.mOnErrorListener;
          error_was_handled = listener.onError(msg.arg1, msg.arg2);
        }
        if ((this.player.mOnCompletionListener != null) && (! error_was_handled)) {
          CompletionListener listener = this.player.mOnCompletionListener;
          listener.onCompletion();
        }
        // Reached whether or not the error was handled.
        this.player.stayAwake(false);
        break;
      case 1:
        Log.v("MediaPlayer", "MEDIA_PREPARED");
        if (this.player.mOnPreparedListener != null) {
          PreparedListener listener = this.player.mOnPreparedListener;
          // obj must be a byte array or null, or the cast throws.
          listener.onPrepared(mediaPlayer, msg.arg1, (byte[])msg.obj);
        }
        break;
        
    case 110919:
        // A null payload returns before any listener is touched.
        if (msg.obj == null) 
            return;

        if (this.player.mOnSubtitleUpdateListenr != null)
            this.player.mOnSubtitleUpdateListenr.onSubtitleText((byte[])msg.obj);
        break;      
    }
	 }
}
