/*
 * Builds and manages a floating video window. startPlayback either hands smb and ftp sources to
 * RemoteSourceLoader on a new thread, or calls createPopup directly. createPopup adds a
 * system-alert overlay holding the video view, the subtitle layout and a MediaController, starts a
 * PlaybackTimer thread, and opens the file with a pending resume seek. The listener objects made
 * in the constructor become the video view's callbacks; they reach back into this object's
 * package-private fields to drive playback, report to the owner through sendMessage, and tear
 * down. resizeWindow scales the window, the surface and the subtitle text from a width ratio, and
 * release undoes createPopup so it can run again.
 */
package com.lantalia.mediaplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;


public final class PopupPlayer {
	VideoView 					videoView;
	RubyTextLayout				subtitleView;
	WindowManager 				windowManager;
	WindowManager.LayoutParams 	popupParams;
	LinearLayout 				overlay;
	FrameLayout 				videoContainer;
	GestureDetector 			gestureDetector;
	MediaController 			controls;
	Messenger					messenger;
	
	/**
	 * Timer thread created by createPopup for each playback; completion and release stop it and
	 * null it.
	 */
	PlaybackTimer 			worker;
	/**
	 * Passed to the video view before the path; startPlayback sets it to null for non-remote
	 * paths.
	 */
	FileDescriptorSource 	dataSource;
	PlayerSession 		session;
	Context 				context;
	/**
	 * Video dimensions cached for sizing the surface in software decode mode; they stay zero until
	 * read from the view.
	 */
	private int 			videoWidth;
	private int 			videoHeight;
	/**
	 * Set by startPlayback and cleared by the prepared callback, so only the first prepare after
	 * it sends message 21, parses tracks and starts the view.
	 */
	boolean 				playRequested;
	
	/**
	 * Only creates the listener objects and stores references; no window exists until
	 * startPlayback or recreatePopup.
	 */
	public PopupPlayer(Context context, Messenger messenger, PlayerSession session) {
		subtitleView 			= null;
		worker 					= null;
		dataSource 				= null;
		playRequested 			= false;
		videoWidth 				= 0;
		videoHeight 			= 0;
		playListener 			= new PreparedCallbackHandler(this);
		completionListener 		= new CompletionHandler(this);
		errorListener 			= new ErrorHandler(this);
		subtitleListener 		= new SubtitleCallbackHandler(this);
		bufferListener 			= new BufferingHandler(this);
		sizeListener 			= new VideoSizeHandler(this);
		this.context 			= context;
		windowManager 			= (WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE);
		this.messenger 			= messenger;
		this.session 			= session;
	}
	
    /**
     * Callbacks handed to every video view createPopup builds; sizeListener is attached only by
     * resizeWindow in software decode mode.
     */
    PreparedListener 		playListener;
    CompletionListener 		completionListener;
    ErrorListener 			errorListener;
    SubtitleUpdateListener 	subtitleListener;
    MediaListener 			bufferListener;
    private VideoSizeListener 	sizeListener;
	
	final void seekTo(int pos) {
		// Stores the position in the session's file item instead of seeking the view. It is
		// ignored unless the session, the item and the video view all exist.
		if (session == null || session.getFileItem() == null || videoView == null) return;
		session.getFileItem().setPlayPosition(pos, true);
	}
	
	final void sendMessage(int msgType, int arg1, int arg2) {
		// A RemoteException is only printed, and the message is not retried.
		Message msg = Message.obtain(null, msgType, arg1, arg2);
		try {
			messenger.send(msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	// Grows or shrinks the popup by a width delta, keeping it between 320px and the screen width
	final void resizeBy(float delta) {
		// The new width is passed as xRatio with the screen width as yRatio, so resizeWindow sets
		// about that width. For example, on a 1080 px screen at width 1000, a delta of 100 is
		// rejected because 1100 exceeds the screen.
		int screenW = windowManager.getDefaultDisplay().getWidth();
		if (!(popupParams.width + delta < 320.0F) && !(popupParams.width + delta > screenW)) {
			resizeWindow((int)(popupParams.width + delta), screenW);
		}
	}

	/**
	 * Sets the window width to screenW times xRatio/yRatio, clamped below at 320 px; 3 and 4 on a
	 * 1080 px screen give 810 px. The same ratio then scales the subtitle text, and any exception
	 * inside is swallowed.
	 */
	final void resizeWindow(int xRatio, int yRatio) {
		try {
			int minWidth = 320;
			Display display = windowManager.getDefaultDisplay();
			int screenW = display.getWidth();
			float ratio = (float)xRatio / yRatio;
			
			if (popupParams != null) {
				popupParams.width = (int)(screenW * ratio);
				if (popupParams.width < minWidth) {
					popupParams.width = minWidth;
					// When the width is clamped, ratio is recomputed from the actual width, so
					// text scaling matches the clamped window.
					ratio = (float)minWidth / screenW;
				}
				if (overlay != null) {
					windowManager.updateViewLayout(overlay, popupParams);
				}
				
				if (videoView != null) {
					// Outside software decoding, the surface is fixed to the window size and no
					// size listener is kept. In software mode, VideoSizeHandler is attached so
					// later size reports can resize the surface.
					if (session.getActiveDecodeMode() != DecodeMode.SOFTWARE) {
						videoView.setSizeListener(null);
						videoView.getHolder().setFixedSize(popupParams.width, popupParams.height);
					} else {
						videoView.setSizeListener(sizeListener);
						if ((int)(videoView.getMeasuredHeight() * ratio) > 0) {
							// Video dimensions are read from the view once and cached; if either
							// one is still unknown, the window size is used instead.
							if (videoWidth <= 0) videoWidth = videoView.getVideoWidth();
							if (videoHeight <= 0) videoHeight = videoView.getVideoHeight();
							if (videoWidth > 0 && videoHeight > 0) {
								videoView.getHolder().setFixedSize(videoWidth, videoHeight + 1);
							} else {
								videoView.getHolder().setFixedSize(popupParams.width, popupParams.height);
							}
						}
						videoView.requestLayout();
						// Message 60 carries the cached video size to the owner, even while it is
						// still zero.
						sendMessage(60, videoWidth, videoHeight);
					}
				}
				
				if (subtitleView != null) {
					// Scales the text by the ratio, subtracts 2, and floors the result at 8 (320 /
					// 40). For example, size 20 at ratio 0.75 gives 13.
					int textSize = (int)(session.getTextSize() * ratio);
					textSize -= 2;
					if (textSize <= minWidth / 40) textSize = minWidth / 40;
					subtitleView.setTextSize(textSize);
				}
			}
		} catch (Exception e) {}
	}
	
	/**
	 * Returns true only when new playback was started. It returns false if the overlay exists and
	 * is playing, if the view is already playing, or if starting throws.
	 */
	private boolean createPopup() {
		boolean retval = false;
		if (overlay != null && videoView.isPlaying()) {
			Log.w("PopupPlayActivity", "Cannot recreate video overlay");
		} else {
			boolean created = false;
			// An existing overlay whose video is stopped is reused, and only playback is restarted
			// below.
			if (overlay != null) created = true;
			
			if (!created) {
				int type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
				// The window floats above other apps as a system alert, never takes focus, may
				// extend past the screen edges, and lets touches outside it reach the windows
				// beneath.
				int flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
					WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
				
				popupParams = 
					new WindowManager.LayoutParams(
						WindowManager.LayoutParams.WRAP_CONTENT, 
						WindowManager.LayoutParams.WRAP_CONTENT, 
						type, 
						flags, 
						PixelFormat.TRANSLUCENT);
				popupParams.gravity = Gravity.NO_GRAVITY;
				overlay = new LinearLayout(context);
				overlay.setOrientation(LinearLayout.VERTICAL);
				overlay.removeAllViews();
				videoView = new VideoView(context, session);
				videoView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, 
					ViewGroup.LayoutParams.WRAP_CONTENT));
				videoView.setSizeFixed();
				controls = new MediaController(context, session, messenger);
				
				// The handler objects built in the constructor are reused as callbacks by each
				// view created here.
				videoView.setPreparedListener(playListener);
	            videoView.setCompletionListener(completionListener);
	            videoView.setErrorListener(errorListener);
	            videoView.setSubtitleListener(subtitleListener);
	            videoView.setRenderType(session.getActiveDecodeMode());
	            videoContainer = new FrameLayout(context);
	            videoContainer.addView(videoView);
	            
	            Display display = windowManager.getDefaultDisplay();
				int width = display.getWidth();
				int height = display.getHeight();
	            
	            subtitleView = new RubyTextLayout(context);
	            subtitleView.setTextColor(session.getTextColor());
	            subtitleView.setTextSize(session.getTextSize());
	            subtitleView.setCellBackgroundColor(session.getBackgroundColor());
	            subtitleView.setBold(session.isBold());
	            subtitleView.setWrapText(session.isWrapText());
	            
	            Typeface typeface = Typeface.DEFAULT;
	            if (subtitleView != null) {
					String fontName = session.getSubtitleFont();
					// A font file path sets its typeface itself
					boolean fontFile = false;
					// Four names map to built-in typefaces, and any other non-null name is loaded
					// as a font file. If loading fails, the view falls back to the default
					// typeface and the session font is reset to Default; a null name is also
					// stored back as Default.
					if (fontName != null) {
						if (fontName.equals("Default")) typeface = Typeface.DEFAULT;
						else if (fontName.equals("Sans")) typeface = Typeface.SANS_SERIF;
						else if (fontName.equals("Serif")) typeface = Typeface.SERIF;
						else if (fontName.equals("Monospace")) typeface = Typeface.MONOSPACE;
						else {
							fontFile = true;
							try {
								typeface = Typeface.createFromFile(fontName);
								subtitleView.setTypeface(typeface);
							} catch (Exception e) {
								try {
									subtitleView.setTypeface(Typeface.DEFAULT);
								} catch (Exception e1) {}
								session.setSubtitleFont("Default");
							}
						}
					} else {
						session.setSubtitleFont("Default"); 
					}
					
					if (!fontFile) {
						try {
							subtitleView.setTypeface(typeface);
						} catch (Exception e) {}
					}
				}
	            
	            // For .mp3 paths, the subtitle view fills a screen-sized, centred area. Other
	            // files get a wrapping subtitle view anchored to the bottom with the session's
	            // gravity, after the session's subtitles are reset.
	            if (session.getFilePath().endsWith(".mp3")) {
	            	FrameLayout.LayoutParams params = 
	            		new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
	            	try {
	            		subtitleView.setGravity(Gravity.CENTER);
	            		videoContainer.addView(subtitleView, params);
	            	} catch (Exception e) {}
	            } else {
	            	try {
	            		subtitleView.setGravity(Gravity.CENTER);
	            		subtitleView.resetLineMode();
	            	} catch (Exception e) {}
	            	session.resetSubtitles();
	            	subtitleView.setLayoutParams(new ViewGroup.LayoutParams(
	            			ViewGroup.LayoutParams.WRAP_CONTENT, 
	            			ViewGroup.LayoutParams.WRAP_CONTENT));
	            	try {
	            		int gravity = session.getGravity() | Gravity.BOTTOM;
	            		videoContainer.addView(subtitleView, 
	            				new FrameLayout.LayoutParams(
	        	                        ViewGroup.LayoutParams.WRAP_CONTENT, 
	        	                        ViewGroup.LayoutParams.WRAP_CONTENT, 
	        	                        gravity));
	            	} catch (Exception e) {}
	            }
			    
			    overlay.addView(videoContainer);
			    // Inflates the controller layout and binds its buttons to this view, so it must
			    // follow the view's creation.
			    controls.setVideoView(videoView);
			    overlay.addView(controls);
			    
			    gestureDetector = new GestureDetector(new PopupGestureListener(this));
			    
				overlay.setOnTouchListener(new PopupTouchListener(this));
				
				// Adding the overlay is what shows the window; release removes it again.
				windowManager.addView(overlay, popupParams);
				videoView.setPausedFlag(session.shouldPause());
			}
			
			if (!videoView.isPlaying()) {
				try {
					// The previous timer is stopped before the new thread starts, so it does not
					// keep running beside the new one.
					if (worker != null) {
						worker.stop();
						worker = null;
					}
					worker = new PlaybackTimer(context, videoView, subtitleView, session);
					worker.setListener(bufferListener);
					new Thread(worker).start();
					
					videoView.setDataSourceFd(dataSource);
					videoView.setVideoPath(session.getFilePath());
					// Resume a few seconds before the saved position
					long lastPos = session.getForcePosition();
					// The saved position is in seconds and the pending seek in milliseconds: saved
					// 125 resumes at 122000. A negative saved position falls back to the item's
					// stored play position minus 3000, so 60000 becomes 57000. Positions under
					// 3000 are used as they are.
					if (lastPos >= 0) {
                        if (lastPos >= 3) lastPos -= 3;
                        videoView.setPendingSeek((int)lastPos * 1000);
                    } else {
                    	FileItem item = session.getFileItem();
                        int position;
                        if (item != null) 
                        	position = (int)item.getPlayPosition();
                        else 
                        	position = 0;
                        if (position >= 3000) {
                        	position -= 3000;
                        }
                        videoView.setPendingSeek(position);
                    }
					// The saved ratio is applied only once playback is set up. An exception
					// anywhere in these steps makes the result false.
					this.applyRatio();
					retval = true;
				} catch (Exception e) {
					retval = false;
				}
			}
		}
		return retval;
	}
	
	/**
	 * Maps the popup_ratio preference to a screen-width fraction: 1 gives 1/2, 2 gives 2/3, 3 (the
	 * default) gives 3/4, and 4 gives the full width. Any other value leaves the size unchanged.
	 */
	private void applyRatio() {
		SharedPreferences prefs = context.getSharedPreferences("DICE_SETTINGS", 
				Context.MODE_PRIVATE);
		String ratio = prefs.getString("popup_ratio", "3");
		if (ratio.equals("1")) this.resizeWindow(1, 2);
		else if (ratio.equals("2")) this.resizeWindow(2, 3);
		else if (ratio.equals("3")) this.resizeWindow(3, 4);
		else if (ratio.equals("4")) this.resizeWindow(1, 1);
	}
	
	public final VideoView getVideoView() {
		return videoView;
	}
	
	/**
	 * Fixes the surface size directly, and does nothing when no view exists.
	 */
	public final void setVideoSize(int width, int height) {
		if (this.videoView != null) {
			this.videoView.getHolder().setFixedSize(width, height);
		}
	}
	
	public final PlayerSession getSession() {
		return session;
	}

	public final MediaController getControls() {
		return controls;
	}

	public final void startPlayback() {
		this.playRequested = true;
		Uri videoUri = Uri.parse(session.getFilePath());
		String scheme = videoUri.getScheme();
		
		// Only smb and ftp URIs go through RemoteSourceLoader on a separate thread. Any other
		// scheme, or none, builds the popup at once with no data source.
		if ((scheme != null && scheme.equals("smb")) || 
			(scheme != null && scheme.equals("ftp"))) {
			Thread browseThread = new Thread(new RemoteSourceLoader(this, videoUri));
			browseThread.start();
		} else {
			this.dataSource = null;
			this.createPopup();
		}
	}
	
	public final void release() {
		if (videoView != null) {
			// A positive position is saved into the file item before the view is nulled, because
			// seekTo needs videoView to be non-null.
			int currentPos = videoView.getCurrentPosition();
			if (currentPos > 0) this.seekTo(currentPos);
			videoView.stopPlayback();
			videoView = null;
		}
		
		if (worker != null) {
			worker.stop();
			worker = null;
		}
		
		if (windowManager != null) {
			try {
				// If the overlay is not attached, the exception is ignored and the overlay is dropped
				// all the same, so the next build adds a new window.
				windowManager.removeView(overlay);
				overlay = null;
				videoView = null;
			} catch (IllegalArgumentException e) {
				overlay = null;
			}
		}
	}

	public final void recreatePopup() {
		// Unlike startPlayback, this leaves playRequested as it is, so the prepared callback runs
		// its later-prepare branch unless a start is still pending.
		this.createPopup();
	}

	public final void resume() {
		// Does nothing when no timer is running; otherwise it clears the session's pending seek
		// and passes the session's play state to the timer.
		if (worker != null) {
			this.session.setSeekPending(false);
			this.worker.setPlayState(session.getPlayState());
		}
	}
	
	public final boolean hasPopup() {
		return overlay != null;
	}
	
	public final void refreshRatio() {
		this.applyRatio();
	}
}
