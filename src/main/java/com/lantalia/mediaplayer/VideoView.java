/*
 * Plays one video on a SurfaceView by building a player engine once both a URI and a surface
 * exist, preparing it asynchronously and forwarding control calls to it only after preparation.
 * openVideo picks the engine class from renderType, registers the adapter listeners and starts
 * preparation; start, pause and seekTo then check isInPlaybackState before touching the engine.
 * onMeasure turns the video size, zoom, sample aspect ratio and aspectMode into the surface size.
 * Key, touch and trackball events show, hide or toggle the overlay controller, whose lock variant
 * follows playerOptions.
 */
package com.lantalia.mediaplayer;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.util.Map;

/**
 * Video surface that owns one PlayerEngine and drives it through playerState (what the
 * player is doing) and targetState (what was last requested), so requests made before preparation
 * can be kept.
 */
public class VideoView extends SurfaceView implements MediaPlayerControl
{
    /**
     * Callback for the media controller to start playback
     */
    @Override
    public final void start() {
    	// The player is only touched once prepared. Before that, only targetState records the
    	// request.
    	if (isInPlaybackState()) {
	    mediaPlayer.start();

			if( mediaController != null )
				mediaController.updatePlayPauseIcon();

	    playerState = STATE_PLAYING;
	}

        targetState = STATE_PLAYING;
        
        // The controller is shown here only if the options ask for it and the dpad mode is
        // negative; the screen lock state picks LOCK_SHOW or UNLOCK_SHOW.
        if ( playerOptions != null && playerOptions.isShowControllerOnStart() == true && mediaController != null ) {    	    
            if ( playerOptions != null && playerOptions.getDpadMode() < 0 ) {
                if( playerOptions.isScreenLocked() )
                    mediaController.show( ControlVisibility.LOCK_SHOW );
                else
                    mediaController.show( ControlVisibility.UNLOCK_SHOW );
            }
        }
    }
    
    /**
     * Sets the amount to boost the volume by.
     * 
     * Values that are not larger than 0 are ignored.
     */
    public void setVolumeBoost( float volume ) {
        // Zero or negative boosts return here, and with no player the value is dropped rather than
        // stored, so a boost set before openVideo has no effect.
        if (volume <= 0) return;
        
    	if ( mediaPlayer != null )
    		mediaPlayer.setVolumeBooster( volume );
    }
    
    @Override
    public void seekTo(int msec) {
    	// Only a prepared player is seeked now; otherwise the target is kept in
    	// pendingSeekPosition instead of reaching the engine.
    	if (isInPlaybackState()) {
	    mediaPlayer.seekTo(msec);
	    pendingSeekPosition = 0;
	} else {
	    pendingSeekPosition = msec;
	}

    	// The listener gets whole seconds, truncated (90500 ms gives 90), and is told even when
    	// the seek was only deferred.
    	if (subtitleListener != null) {
    	    subtitleListener.onSubtitleIndexChanged( msec / 1000 );
    	}
    }

    public void showSubtitleText( Spannable spannable, float textSize ) {
        if ( mediaController != null )
        mediaController.showCenterMessage( spannable, textSize );
    }
    
	public void setRenderType( DecodeMode type ) {
		// renderType is read only by openVideo when it picks the engine class, so a new type
		// affects the next player, not the current one.
		renderType = type;

		// Check for an OMAP4 board platform
		boolean in_omap4 = false;
        // The platform property is read only when DeviceUtils asks for it; any exception while
        // reading leaves in_omap4 false.
        if (DeviceUtils.needsBoardPlatformCheck()) {
    		try {
    			String property = DiceLoadLibrary.getBuildProperty("ro.board.platform");
    			in_omap4 = property != null && property.equalsIgnoreCase("omap4");
    		} catch (Exception e) {
    		}
        }
		// Software decoding, or an OMAP4 board, switches the surface from push buffers to a normal
		// surface.
		if (type == DecodeMode.SOFTWARE || in_omap4) {
			getHolder().setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
			// Use RGBA_8888 on OMAP4 when not decoding in software
			if (type != DecodeMode.SOFTWARE && in_omap4) {
				getHolder().setFormat(PixelFormat.RGBA_8888);
			}
		}
	}

	public void setCompletionListener( CompletionListener listener ) {
		completionListener = listener;
    }

	public void setErrorListener( ErrorListener listener ) {
		errorListener = listener;
    }

    public void setPreparedListener( PreparedListener listener ) {
		videoListener = listener;
    }

    public void setSubtitleListener( SubtitleUpdateListener listener ) {
	subtitleListener = listener;
    }

	public void setMediaController( PlayerOverlayController controller ) {
		// attachController does nothing while mediaPlayer is null; openVideo calls it again once a
		// player exists.
		mediaController = controller;
		if( mediaController != null )
			mediaController.show( ControlVisibility.HIDE );
        attachController();
    }
    
    public void setPlayerOptions( PlayerSession options ) {
        playerOptions = options;
    }
    
	public void setDataSourceFd( FileDescriptorSource source ) {
		dataSource = source;
    }

	public void setSizeListener( VideoSizeListener listener ) {
		sizeListener = listener;
    }

	public void setMenuRequestListener( MenuRequestListener listener ) {
		menuRequestListener = listener;
    }

	public void setVideoPath( String path ) {
		// Headers and any pending seek are cleared for the new path; openVideo does nothing while
		// surfaceHolder is still null.
		videoUri = Uri.parse(path);
		headers = null;
		pendingSeekPosition = 0;
		openVideo();
		requestLayout();
		invalidate();
    }

	public void showMessage( String message, float text_size ) {
		if( mediaController != null )
			mediaController.showCenterText( message, text_size );
	}

	public void setControllerEnabled( boolean enabled ) {
		if( mediaController != null )
			mediaController.setControlsEnabled( enabled );
	}

	@Override
	public void pause() {
    	// The player is paused only if it is actually playing. targetState is set to STATE_PAUSED
    	// either way.
    	if (isInPlaybackState() && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();

			if( mediaController != null )
				mediaController.updatePlayPauseIcon();

			playerState = STATE_PAUSED;
	}
    	targetState = STATE_PAUSED;
    }

	public void setAudioLatency( float ms ) {
		if ( mediaPlayer != null ) {
			mediaPlayer.setAudioLatency( ms );
		}
	}

	@Override
	public void setAspectMode( int mode ) {
		// Both dimensions are reset to MATCH_PARENT so the next layout pass hands onMeasure the
		// full parent size for the new mode; the view must already have layout params.
		ViewGroup.LayoutParams params = getLayoutParams();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		aspectMode = mode;
		setLayoutParams(params);
	}

	public void setPausedFlag( boolean audioOnly ) {
		// When the flag is set, playback returns to the state saved by suspendPlayback, and
		// suspendPlayback skips its pause while it stays set; the pending seek is cleared either
		// way.
		pausedFlag = audioOnly;
		if (pausedFlag)
			resumePlayback();
		pendingSeekPosition = 0;
	}

    /*
     * User interface controls
     */
    @Override
    public int getDuration() {
	if (isInPlaybackState()) {
	    // The first positive duration is cached until openVideo or a non-prepared call resets it
	    // to -1; a zero or negative report is queried again on every call.
	    if (cachedDuration > 0) {
		return cachedDuration;
	    }
	    cachedDuration = mediaPlayer.getDuration();
	    return cachedDuration;
	}
	cachedDuration = -1;
	return cachedDuration;
    }

	@Override
	public int getCurrentPosition() {
		if (isInPlaybackState()) {
	    return mediaPlayer.getCurrentPosition();
		} else {
	    	return 0;
		}
    }

	public void setPendingSeek( int position ) {
		pendingSeekPosition = position;
	}

	public void setFineSeekEnabled( boolean enabled ) {
		fineSeekEnabled = enabled;
	}

	public void setAudioTrack( int track ) {
		if( mediaPlayer != null )
			mediaPlayer.setAudioTrack( track );
	}

	public void zoomBy( float delta ) {
		// Every full 20 units of accumulated delta moves the zoom 5 percent: a total of 45 gives
		// 100 + 5 * 2 = 110, and -25 gives 100 + 5 * -1 = 95. zoomDelta itself is not clamped, so
		// after passing 200 percent the excess must be undone before the zoom falls again.
		zoomDelta += delta;
		int current = 100 + (5 * ((int)(zoomDelta / 20)));
		if (current > 200) current = 200;
		if (current < 10 ) current = 10;
		// applyZoom runs only when the rounded percentage differs from the current scale, so small
		// deltas within one 20-unit step change nothing.
		if( current != 100.0f * zoomScale ) {
			applyZoom(current / 100.0f);
		}
	}
	
	@Override
	public void setSpeed( int speed ) {
		if ( mediaPlayer != null )
			mediaPlayer.setSpeed( speed );
	}

	public void setMonoSound( boolean using_mono ) {
    	if( mediaPlayer != null )
    		mediaPlayer.setUseMonoSound( using_mono );
    	// Stored so that openVideo applies it to every later player; stopPlayback resets it to
    	// false.
    	monoSound = using_mono;
    }

	@Override
	public boolean isPlaying() {
	return (isInPlaybackState() && mediaPlayer.isPlaying());
    }

	@Override
	public int getBufferPercentage() {
		if (mediaPlayer != null) {
	    // bufferPercentage is reset to 0 by openVideo for each new player; with no player this
	    // returns 0.
	    return bufferPercentage;
	}
	return 0;
    }

	public void setSubtitleIndex( int index ) {
		if( mediaPlayer != null )
			mediaPlayer.setSubtitleIndex(index);
	}

	public void setSpeedStep( int step ) {
		if( mediaController != null )
			mediaController.setSpeedStep( step );
	}

	@Override
	public boolean canPause() {
		return canPauseFlag;
	}
	
	@Override
	public boolean canSeekBackward() {
		return canSeekBackwardFlag;
	}
	
	@Override
	public boolean canSeekForward() {
    	return canSeekForwardFlag;
    }

    @Override
    public void hideController() {
        if ( mediaController != null ) {
            // Unlike toggleController, which uses HIDE, this also hides the action bar and uses
            // HIDE_WITHOUT_SYSTEMUI.
            mediaController.show( ControlVisibility.HIDE_WITHOUT_SYSTEMUI );
            mediaController.hideActionBar();
        }
    }

	@Override
	public void onSubtitleStart() {
		if ( subtitleListener != null ) subtitleListener.onSubtitleShow();
    }
    
	@Override
	public void onSubtitleStop() {
		if ( subtitleListener != null ) subtitleListener.onSubtitleHide();
    }

	@Override
	public void onMenuRequested() {
		if ( menuRequestListener != null ) menuRequestListener.onMenuRequested();
    }

    // TAG for debugging
    private String logTag = "VideoView";    
    /*
     * Player states
     */
    private static final int STATE_UNPREPARED      = 0;
    private static final int STATE_PREPARING       = 1;
    private static final int STATE_PLAYING         = 3;
    private static final int STATE_PAUSED          = 4;
    private static final int STATE_STOPPED         = 6;
    private static final int STATE_ERROR           = -1;
    /*
     * Current player state
     */
    int playerState = STATE_UNPREPARED;
    /*
     * Target player state
     */
    int targetState  = STATE_UNPREPARED;    
    /*
     * Surface for drawing the video
     */
	SurfaceHolder	    surfaceHolder = null;
    /*
     * Media player
     */
	PlayerEngine         mediaPlayer = null;
    /*
     * Cached video duration
     */
    private int	    cachedDuration;    
    /*
     * Display size
     */
    int		        videoWidth;
    int		        videoHeight;
    int             surfaceWidth;
    int             surfaceHeight;
    /**
     * A zero sample aspect ratio means none is known, and onMeasure then falls back to the video's
     * own width-to-height ratio.
     */
    int             sarWidth = 0;
    int             sarHeight = 0;
    /*
     * Playback position
     */
    int             pendingSeekPosition;
    /*
     * Controller
     */
    LoadingDialog controlHolder;
	PlayerOverlayController mediaController = null;
    /*
     * Player listeners
     */
    CompletionListener  completionListener;
    ErrorListener       errorListener;
	PreparedListener	videoListener;
	VideoSizeListener	sizeListener;
	MenuRequestListener menuRequestListener;
    /*
     * Callback from the player
     */
    VideoSizeChangedListener videoSizeListener = new VideoSizeAdapter(this);
    /**
     * openVideo registers these adapters, and videoSizeListener above, on every new player it
     * creates.
     */
    VideoAspectRatioListener aspectRatioListener = new AspectRatioAdapter(this);
    PreparedListener	preparedListener = new PreparedAdapter(this);
    private	CompletionListener  completionHandler = new CompletionAdapter(this);
    private     ErrorListener	    errorHandler = new ErrorAdapter(this);
    private     BufferingUpdateListener bufferingListener = new BufferingAdapter(this);
    private     InfoListener        infoHandler = new InfoAdapter(this);
    /*
     * Network buffering progress
     */
    int		        bufferPercentage;
    /*
     * Context
     */
    Context context;
    /*
     * Player options
     */
    private boolean monoSound = false;
    /**
     * onMeasure, onKeyDown, onTouchEvent, suspendPlayback, toggleController and refreshLock call
     * this without a null check, so it must be set before they run.
     */
    PlayerSession playerOptions = null;
    /*
     * Controller flags
     */
    boolean canPauseFlag;
    boolean canSeekForwardFlag;
    boolean canSeekBackwardFlag;
	boolean controllerHidden = false;
    /*
     * Data sourcer
     */
	FileDescriptorSource dataSource = null;
    /*
     * Playback stats
     */
    private Uri  videoUri;
    private Map  headers;
    /*
     * Rendering
     */
	DecodeMode renderType;
    /**
     * zoomScale multiplies the measured and fixed sizes; zoomDelta is the raw total that zoomBy
     * turns into zoomScale.
     */
    private float zoomScale = 1.0f;
    private float zoomDelta = 0.0f;
    private boolean fineSeekEnabled = false;

    /**
     * Read by onMeasure: 0 keeps the source ratio, 1, 2 and 3 force 4:3, 16:9 and 235:100, 4 uses
     * the native pixel size, and any other value fills the space.
     */
    private int aspectMode;
    /**
     * Set by setSizeFixed; it switches onMeasure to the simpler fixed-size branch.
     */
    boolean  sizeFixed;
    /**
     * Lets onMeasure show the controller once, after the first measure with a known video size,
     * and is then cleared.
     */
    boolean  autoShowController = true;

    /**
     * Saved by suspendPlayback and replayed by resumePlayback.
     */
    private int stateBeforePause;
    /*
     * Pause flag
     */
    private boolean pausedFlag;

    /**
     * These are handed to the controller as its previous and next buttons by attachController.
     */
    private View.OnClickListener nextFileListener = new NextFileClickListener(this);
    private View.OnClickListener prevFileListener = new PrevFileClickListener(this);

    
    /*
     * Subtitle
     */
    private SubtitleUpdateListener subtitleListener;	

    
    
    /**
     * PLAYING, PAUSED and STOPPED all pass this check, so the engine is called only after it has
     * left the preparing and error states.
     */
    private boolean isInPlaybackState() {
	return (mediaPlayer != null &&
		playerState != STATE_ERROR &&
		playerState != STATE_UNPREPARED &&
		playerState != STATE_PREPARING);
    }

    /**
     * All constructors end in initState; only the PlayerSession constructor supplies options, and
     * the others leave them for setPlayerOptions.
     */
    public VideoView(Context context) {
		super(context);
		this.context = context;
        this.playerOptions = null;
		initState();
    }

    public VideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initState();
    }

    public VideoView(Context context, PlayerSession options) {
        super(context);
        this.context = context;
        this.playerOptions = options;
        initState();
    }
    
    /**
     * With hardware rendering the surface buffer is resized through setFixedSize, while software
     * rendering resizes the view's layout params: a 1280-pixel-wide video at scale 1.1 becomes
     * 1408.
     */
    private void applyZoom(float scale) {
        this.zoomScale = scale;
        if (renderType != DecodeMode.SOFTWARE) {
        	getHolder().setFixedSize((int)(videoWidth * zoomScale), (int)(videoHeight * zoomScale));
        } else {
    	    ViewGroup.LayoutParams params = getLayoutParams();
    	    params.width = (int)(videoWidth * zoomScale);
    	    params.height = (int)(videoHeight * zoomScale);
    	    setLayoutParams(params);
        }

        // The scale is shown as a whole percentage such as "110%", with larger text on ICS and
        // later.
        String msg = String.format("%3.0f%%", zoomScale * 100);
        if (DeviceUtils.isIcsOrLater()) {
            showMessage(msg,  40.0f);
        } else {
            showMessage(msg,  28.0f);
        }
    }
    
    private void releasePlayer(boolean clearTargetState) {
	if (mediaPlayer != null) {
	    // reset runs before release, and the state returns to UNPREPARED; passing false keeps
	    // targetState, so a request made before the new player is kept.
	    mediaPlayer.reset();
	    mediaPlayer.release();
	    mediaPlayer = null;
	    playerState = STATE_UNPREPARED;
	    if (clearTargetState) {
	    	targetState = STATE_UNPREPARED;	
	    }
	}
    }

    /*
     * Intialize state
     */
    private void initState() {
        videoWidth     = 0;
        videoHeight    = 0;

        // Instance field initializers run before the constructor body, so surfaceCallback is
        // already built when it is registered here.
        getHolder().addCallback(surfaceCallback);
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // OMAP4 SDP boards get a normal surface with RGBA_8888 instead of push buffers.
        if(DeviceUtils.needsOmapSurfaceFormat() && Build.BOARD.startsWith("omap4sdp")) {
        	getHolder().setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
        	getHolder().setFormat(PixelFormat.RGBA_8888);
        }

        setFocusable(true);
        setFocusableInTouchMode(true);
        // Focus is needed for key events to reach onKeyDown.
        requestFocus();
        playerState     = STATE_UNPREPARED;
        targetState     = STATE_UNPREPARED;
		stateBeforePause = STATE_UNPREPARED;
        controlHolder      = null;
        aspectMode      = 0;
        renderType       = DecodeMode.DEFAULT;
        // The view draws nothing itself; the frames come from the surface.
        setWillNotDraw(true);
        dataSource = null;
        pausedFlag = false;
        zoomScale = 1.0f;
        zoomDelta = 0.0f;
    }

    /*
     * Open video
     */
    final void openVideo() {
        // Both a URI and a surface are required; without either, nothing happens.
        if (videoUri == null || surfaceHolder == null) {
        } else {
            // Broadcasts the pause command of the platform music service before a new player is
            // made.
            Intent intent = new Intent("com.android.music.musicservicecommand");
            intent.putExtra("command", "pause");
            context.sendBroadcast(intent);

            // The old player is released but targetState is kept, so a start requested before
            // reopening survives.
            releasePlayer(false);

            // Fall back to default decode in data source is set
            // for stock
            if (dataSource != null && renderType == DecodeMode.STOCK) {
	    			renderType = DecodeMode.DEFAULT;
			}

            try {
                // Create new player
            	switch (renderType) {
			// DEFAULT builds a MediaPlayer with the modified extractor, and any unlisted type
			// falls back to it; renderType is updated to match, since onMeasure checks STOCK and
			// applyZoom checks SOFTWARE.
			case 	DEFAULT:
					mediaPlayer = new MediaPlayer();
		            mediaPlayer.setUseModifyExtractor();
		            break;
			case STOCK:
				mediaPlayer = new MediaPlayerWrapper();
				break;
			case SOFTWARE:
				mediaPlayer = new SoftwarePlayer();
				break;
			default:
					mediaPlayer = new MediaPlayer();
		            renderType = DecodeMode.DEFAULT;
	    			break;
				}
				// Mono sound and fine seek live on the view and are reapplied to each new player,
				// so they persist across openVideo calls.
				mediaPlayer.setUseMonoSound( monoSound );
				mediaPlayer.setFineSeekSupport( fineSeekEnabled );
                mediaPlayer.setOnPreparedListener(preparedListener);
                mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
                mediaPlayer.setOnVideoAspectRatioChangedListener(aspectRatioListener);

                // Cleared so getDuration asks the new player instead of returning the old video's
                // length.
                cachedDuration = -1;
                mediaPlayer.setOnCompletionListener(completionHandler);
                mediaPlayer.setOnErrorListener(errorHandler);
		    		mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
                mediaPlayer.setOnInfoListener(infoHandler);
		    		mediaPlayer.setOnSubtitleUpdateListener( subtitleListener );

                bufferPercentage = 0;

                // A file descriptor source, when set, takes priority over the URI and headers.
                if (dataSource != null) {
					mediaPlayer.setDataSource(dataSource);
                } else {
                    mediaPlayer.setDataSource(context, videoUri, headers);
                }
                mediaPlayer.setDisplay(surfaceHolder);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setScreenOnWhilePlaying(true);
                mediaPlayer.prepareAsync();

                // prepareAsync returns before the player is ready; while the state is PREPARING,
                // isInPlaybackState is false, so start and seekTo only record their requests until
                // playerState is moved on.
                playerState = STATE_PREPARING;
            } catch (IOException ex) {
                Log.w(logTag, "Unable to open content: " + videoUri, ex);
                errorHandler.onError(1, 0);
                return;
            } catch (IllegalArgumentException ex) {
                Log.w(logTag, "Unable to open content: " + videoUri, ex);
                errorHandler.onError(1, 0);
                return;
            } catch (SecurityException ex) {
               	errorHandler.onError( 110706, 0 );
               	return;
            } catch (RuntimeException ex) {
                errorHandler.onError(1, 0);
                return;
            }

            // Runs while the state is PREPARING, so attachController disables the controller bar
            // for now.
            attachController();

            // The system UI visibility listener is installed only on Honeycomb releases before
            // ICS.
            if(!DeviceUtils.isIcsOrLater() && DeviceUtils.isHoneycombOrLater()){
            	setOnSystemUiVisibilityChangeListener( new SystemUiVisibilityAdapter(this));
            }
        }
    }

    private void attachController() {
        // The controller is anchored to the parent view when there is one, otherwise to this view.
        View anchorView = this.getParent() instanceof View ?
    	    	(View)this.getParent() : this;

    		if (mediaPlayer != null && mediaController != null && anchorView != null) {
    			mediaController.setMediaPlayer(this);
    			mediaController.setAnchorView(anchorView);
    			mediaController.setBarEnabled(isInPlaybackState());
    			mediaController.setButtonListeners(prevFileListener, nextFileListener);
		}
    	
    }

    /*
     * Get data path
     */
    final String getDataPath() {
		String dataPath = "";
		try {
		    if (videoUri.getScheme() == null) {
			dataPath = videoUri.toString();
		    } else {
			    dataPath = videoUri.toString().substring(videoUri.getScheme().length());
		    }
		} catch (Exception ex) {
		}
	return dataPath;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	// Fill the playback size
		int defWidth = getDefaultSize(videoWidth, widthMeasureSpec);
		int defHeight = getDefaultSize(videoHeight, heightMeasureSpec);
	    	// The box the parent allows is scaled by the zoom before any ratio logic runs.
	    	int testWidth = (int)(defWidth * zoomScale);
	    	int testHeight = (int)(defHeight * zoomScale);

	// Shrink to aspect ratio
		int shrinkW = testWidth;
		int shrinkH = testHeight;
		// This fits the video's ratio inside the box by narrowing one side: a 1920x1080 box and a
		// 640x480 video give 640*1080 < 480*1920, so shrinkW = 640*1080/480 = 1440 and shrinkH =
		// 1080. Without a known video size, the shrunk size is the whole box.
		if( videoWidth > 0 && videoHeight > 0 ) {
			if( videoWidth * testHeight > videoHeight * testWidth ) {
				shrinkW = testWidth;
				shrinkH = videoHeight * testWidth / videoWidth;
			} else if( videoWidth * testHeight < videoHeight * testWidth ) {
				shrinkW = videoWidth * testHeight / videoHeight;
				shrinkH = testHeight;
			}
		}

	// Check size fixing
		if( sizeFixed ) {
			if (videoWidth == 0 || videoHeight == 0) { 
			    setMeasuredDimension(shrinkW, shrinkH);
			} else {
			    // In the fixed-size branch, modes 1 to 3 derive the height from shrinkW, while
			    // modes 0, 4 and 5 keep the shrunk box.
			    switch ( aspectMode ) {
				case 0:
					// Set size
					setMeasuredDimension(shrinkW, shrinkH);
					break;
				case 1:
					// Set size
					setMeasuredDimension(shrinkW, shrinkW * 3/4);
					break;
				case 2:
					// Set size
					setMeasuredDimension(shrinkW, shrinkW * 9/16);
					break;
								case 3:
										// Set size
										setMeasuredDimension(shrinkW, shrinkW * 100/235);
										break;
								case 4:
										// Set size
										setMeasuredDimension(shrinkW, shrinkH);
										break;
						case 5:
										// Set size
										setMeasuredDimension(shrinkW, shrinkH);
										break;

					}
			}

			// Check initial aspect mode setting
			if (mediaController != null && autoShowController) {
				if ( playerOptions.getDpadMode() < 0 ) {
					if( playerOptions.isScreenLocked() )
						mediaController.show( ControlVisibility.LOCK_SHOW);
					else
						mediaController.show( ControlVisibility.UNLOCK_SHOW);
				}
				autoShowController = false;
			}
		}
	// Do normal mode
		else {
	    /*
	     * Handle complicatedly by aspect mode and frame size.
	     */

			if (videoWidth == 0 || videoHeight == 0) { // 비디오가 아닌 경우
				setMeasuredDimension(shrinkW, shrinkH);
			} else if( aspectMode == 0 ) { // 원본 비율
		if (renderType == DecodeMode.STOCK) { // stock 일때
				setMeasuredDimension(shrinkW, shrinkH);
		} else {
					// With a known sample aspect ratio, the width fills the box and the height
					// follows that ratio: a 1920x1200 box with 16:9 gives 1920x1080. If that
					// height would exceed the box, the shrunk size is used instead.
					if ( sarWidth == 0 || sarHeight == 0 ) {
						setMeasuredDimension(shrinkW, shrinkH);
					}else{
						if( testHeight < sarHeight * testWidth / sarWidth ){
							setMeasuredDimension(shrinkW, shrinkH);
						}else {
							setMeasuredDimension(testWidth, sarHeight * testWidth / sarWidth);
						}
					}
				}
			} else if (aspectMode == 1) { // 4:3 사용자 지정 비율
		// When the video is at least as wide as the box, the height is kept and the width is set
		// to 4:3 if it fits: a 1920x1080 box gives 1440x1080. Otherwise the width is kept and the
		// height is 3/4 of it.
		if (shrinkW >= testWidth) {
		if (testWidth >= testHeight * 4/3)
		setMeasuredDimension(testHeight * 4/3, testHeight);
				else
					setMeasuredDimension(shrinkW, shrinkW * 3/4);
				} else {
					if (testHeight >= testWidth * 3/4)
						setMeasuredDimension(testWidth, testWidth * 3/4);
					else
						setMeasuredDimension(shrinkW, shrinkH);
				}
			} else if (aspectMode == 2) { // 16:9 사용자 지정 비율
				// This follows the same pattern as the 4:3 case with a 16:9 ratio.
				if (shrinkW >= testWidth) {
		if (testWidth >= testHeight * 16/9)
		setMeasuredDimension(testHeight * 16/9, testHeight);
				else
					setMeasuredDimension(shrinkW, shrinkW * 9/16);
				} else {
					if (testHeight >= testWidth * 9/16)
						setMeasuredDimension(testWidth, testWidth * 9/16);
					else
						setMeasuredDimension(shrinkW, shrinkH);
				}
		}else if (aspectMode == 3) {		// 235:100 사용자 지정 비율
				// This follows the same pattern as the 4:3 case with a 235:100 ratio.
				if (shrinkW >= testWidth) {
		if (testWidth >= testHeight * 235/100)
		setMeasuredDimension(testHeight * 235/100, testHeight);
				else
					setMeasuredDimension(shrinkW, shrinkW * 100/235);
				} else {
					if (testHeight >= testWidth * 100/235)
						setMeasuredDimension(testWidth, testWidth * 100/235);
					else
						setMeasuredDimension(shrinkW, shrinkH);
				}
			}  else if (aspectMode == 4) { // 원본 크기
				// The video is shown at its native pixel size only if it fits in the zoomed box;
				// otherwise it is shrunk to fit.
				if( videoWidth > testWidth || videoHeight > testHeight ) {
					setMeasuredDimension(shrinkW, shrinkH);
				} else {
					setMeasuredDimension(videoWidth, videoHeight);
				}
			} else { // alwaysfull
				// Before Honeycomb, and on Nexus S models, the whole box is used and the video is
				// stretched. Elsewhere the ratio is kept and scaled until the box is covered, so
				// one side may overflow: a 1920x1200 box with a 1920x1080 shrunk size gives
				// 2133x1200.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
					setMeasuredDimension(testWidth, testHeight);
				} else {
					if( Build.MODEL.toLowerCase().startsWith("nexus s") ) {
						setMeasuredDimension(testWidth, testHeight);
					} else {
						if ( sarWidth == 0 || sarHeight == 0 ) {
							// 원본비율유지, 꽉차게
							if( shrinkW * testHeight > testWidth * shrinkH )
								setMeasuredDimension(shrinkW * testHeight /shrinkH, testHeight);
							else
								setMeasuredDimension(testWidth, shrinkH * testWidth / shrinkW);
						} else {
							// 원본비율유지, 꽉차게
							if( testHeight >= sarHeight * testWidth / sarWidth ){
								setMeasuredDimension( sarWidth * testHeight / sarHeight, testHeight);
							} else {
								setMeasuredDimension(testWidth, sarHeight * testWidth / sarWidth);
							}
						}
					}
				}
			}

	    // Check initial aspect mode setting
	    if ( videoWidth != 0 && videoHeight != 0 && mediaController != null && autoShowController) {
		if ( playerOptions.getDpadMode() < 0 ) {
		    if( playerOptions.isScreenLocked() )
			mediaController.show( ControlVisibility.LOCK_SHOW );
		    else
			mediaController.show( ControlVisibility.UNLOCK_SHOW );
		}
		autoShowController = false;
	    }
	}
    }

	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event ) {
		boolean bProcessed = false;
		// Back, volume, menu and call keys skip the controller handling and go straight to the
		// superclass.
		boolean isKeyCodeMediaController = 	keyCode != KeyEvent.KEYCODE_BACK &&
											keyCode != KeyEvent.KEYCODE_VOLUME_UP &&
											keyCode != KeyEvent.KEYCODE_VOLUME_DOWN &&
											keyCode != KeyEvent.KEYCODE_MENU &&
											keyCode != KeyEvent.KEYCODE_CALL &&
                                            keyCode != KeyEvent.KEYCODE_ENDCALL;
		if( isInPlaybackState() && isKeyCodeMediaController && mediaController != null ) {

			// Play/pause and headset keys toggle playback; pausing shows the controller, while
			// resuming hides it.
			if( keyCode == KeyEvent.KEYCODE_HEADSETHOOK ||
				keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
				if( mediaPlayer.isPlaying() ) {
					pause();
					if( playerOptions.isScreenLocked() )
						mediaController.show( ControlVisibility.LOCK_SHOW );
                    else
						mediaController.show( ControlVisibility.UNLOCK_SHOW );
				} else {
					start();
						mediaController.show( ControlVisibility.HIDE );
				}
				bProcessed = true;
		    } else if( keyCode == KeyEvent.KEYCODE_MEDIA_STOP &&
			mediaPlayer.isPlaying() ) {
				pause();
				if( playerOptions.isScreenLocked() )
					mediaController.show( ControlVisibility.LOCK_SHOW );
                else
					mediaController.show( ControlVisibility.UNLOCK_SHOW );

			} else if( keyCode != KeyEvent.KEYCODE_SPACE &&
			keyCode != KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE &&
			keyCode != KeyEvent.KEYCODE_HEADSETHOOK ) {
		    boolean toggle = true;
		    // Letter and digit keys do not toggle the controller while a key input mode is set
		    if( playerOptions != null && playerOptions.getDpadMode() >= 0 ) {
				if ( (keyCode >= KeyEvent.KEYCODE_A )
					 && (keyCode <= KeyEvent.KEYCODE_Z ) ) {
		    	    toggle = false;
		    	} else if ( (keyCode >= KeyEvent.KEYCODE_0 )
					 && (keyCode <= KeyEvent.KEYCODE_9 )) {
		    	    toggle = false;
		    	}
		    }

		    if (toggle) {
			toggleController();
		    }
		} else {
				if( playerOptions.isScreenLocked() )
					mediaController.show( ControlVisibility.LOCK_SHOW );
                else
					mediaController.show(ControlVisibility.UNLOCK_SHOW);
			}
		}

		// Only the play/pause and headset keys are marked handled; every other key is also offered
		// to the superclass.
		return bProcessed || super.onKeyDown( keyCode, event );
    }

	@Override
	public boolean onTouchEvent( MotionEvent ev ) {
		// The controller is toggled on finger-up while prepared, unless the options disable touch
		// toggling; false is returned, so the event is not consumed here.
		if( !playerOptions.isTouchToggleDisabled() ) {
			if( ev.getAction() == MotionEvent.ACTION_UP ) {
				if ( isInPlaybackState() && mediaController != null ) {
					toggleController();
				}
			}
		}

		return false;
    }

	public void suspendPlayback() {
		if (mediaPlayer != null) {
			// The position is saved into pendingSeekPosition and the state into stateBeforePause
			// for resumePlayback.
			pendingSeekPosition = mediaPlayer.getCurrentPosition();
		}
	stateBeforePause = playerState;
		// Unless the options ask to stop on suspend, the player is paused, or left alone when
		// pausedFlag is set; otherwise both states become STOPPED without any call to the engine.
		if( !playerOptions.isStopOnSuspend() ) {
			if (!pausedFlag) {
				pause();
			}
		} else {
			playerState = STATE_STOPPED;
			targetState = STATE_STOPPED;
		}
    }

	public void resumePlayback() {
		// Only a saved PLAYING or PAUSED state is replayed; any other saved state leaves playback
		// untouched.
		if (stateBeforePause == STATE_PLAYING) {
			start();
		} else if (stateBeforePause == STATE_PAUSED) {
			pause();
		}
	}

	@Override
	public boolean onTrackballEvent( MotionEvent ev ) {
		if ( isInPlaybackState() && mediaController != null ) {
			toggleController();
		}

		return false;
    }
    
	public void stopPlayback() {
        if (mediaPlayer != null) {
            // Exceptions from stop, reset or release are swallowed so the fields below are still
            // cleared; nothing is cleared when there is no player.
            try {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
            } catch (Exception ex) {
            }

            mediaPlayer = null;

            playerState = STATE_UNPREPARED;
            targetState = STATE_UNPREPARED;
            stateBeforePause = STATE_UNPREPARED;

            monoSound = false;
        }
    }

	public void refreshLock() {
		if( mediaController != null ) {
			if( playerOptions.isScreenLocked() )
				mediaController.show( ControlVisibility.LOCK_SHOW );
            else
				mediaController.show(ControlVisibility.UNLOCK_SHOW);
		}
	}
    /*
     * Fix size mode
     */
    public void setSizeFixed() { sizeFixed = true; }
    /*
     * Get video size
     */
	public int getVideoWidth() {
		return videoWidth;
	}

	public int getVideoHeight() {
		return videoHeight;
    }

	public void toggleController() {
	if( mediaController != null ) {
			if( mediaController.isBarVisible() ) {
				mediaController.show( ControlVisibility.HIDE );
				controllerHidden = true;
			} else {
		if( playerOptions.isScreenLocked() )
			mediaController.show( ControlVisibility.LOCK_SHOW );
                else
			mediaController.show(ControlVisibility.UNLOCK_SHOW);
			}
		}
    }

	/**
	 * Reports whether the zoom had been changed; setFixedSize is applied for every render type
	 * here, and applyZoom then also resizes the layout in software mode and shows "100%".
	 */
	public boolean resetZoom() {
        boolean changed = ((zoomDelta != 0.0f) || (zoomScale != 1.0f));
        zoomDelta = 0.0f;
        zoomScale = 1.0f;
		getHolder().setFixedSize((int) (videoWidth * zoomScale), (int) (videoHeight * zoomScale));
        applyZoom(zoomScale);
        return changed;
    }

    /*
     * Surface callback
     */
    SurfaceHolder.Callback surfaceCallback = new SurfaceCallbackAdapter(this);
        
}
