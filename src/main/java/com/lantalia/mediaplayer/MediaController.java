/*
 * Provides the popup's on-screen controls: a progress bar, a time label, a play/pause button and
 * an expand button, inflated into this frame once a video view is attached. Touch and trackball
 * events call show(), which makes the frame visible and asks ProgressUpdateHandler to refresh the
 * bar and the label. Seek bar drags go to ProgressSeekListener, and the expand button sends
 * message 1001 through the messenger. setVideoView must run before formatTime, togglePlayback or
 * updatePlayButton, because it creates the formatter and buttons those methods use, and they read
 * videoView.
 */
package com.lantalia.mediaplayer;

import android.content.Context;
import android.os.Messenger;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Formatter;
import java.util.Locale;

public final class MediaController extends FrameLayout {
	private Formatter 		formatter;
	private Context			context;
	private View 			layout;
	private StringBuilder	formatBuilder;
	/**
	 * Tracks whether this frame is shown; ProgressUpdateHandler keeps rescheduling refreshes only
	 * while it is true.
	 */
	boolean					visible;
	/**
	 * True while the user drags the seek bar; refreshes then skip reading the position and stop
	 * rescheduling.
	 */
	boolean					seeking;
	VideoView				videoView;
	private ImageButton		playPauseButton;
	private ImageButton		expandButton;
	ProgressBar				progressBar;
	TextView				timeText;
	private PlayerSession session;
	/**
	 * Target of the expand button's message; when it is null, the click does nothing.
	 */
	Messenger				messenger;
	
	public MediaController(Context context, PlayerSession session, Messenger messenger) {
		super(context);
		this.context 	= context;
		this.session	= session;
		layout			= this;
		visible			= false;
		videoView		= null;
		this.messenger	= messenger;
	}
	
	/**
	 * Splits milliseconds into h:mm:ss, or mm:ss under an hour. For example, 3725000 gives 1:02:05
	 * and 65000 gives 01:05.
	 */
	String formatTime(int timeMs) {
        int seconds 	= timeMs / 1000;
        int secs 		= seconds % 60;
        int mins 		= (seconds / 60) % 60;
        int hours 		= seconds / 3600;
        String result;
        
        // The formatter appends to formatBuilder, so clearing it first keeps the previous result
        // out of this one.
        formatBuilder.setLength(0);
        if (hours > 0) {
            result = formatter.format("%d:%02d:%02d", hours, mins, secs).toString();
        } else {
            result = formatter.format("%02d:%02d", mins, secs).toString();
        }
        return result;
    }
	
	/**
	 * Flips the play state based on the view's current state, then redraws the button to match.
	 */
	protected final void togglePlayback() {
		if (videoView.isPlaying()) {
			videoView.pause();
		} else {
			videoView.start();
		}
		updatePlayButton();
	}
	
	private ProgressUpdateHandler progressHandler = new ProgressUpdateHandler(this);
	
	private ProgressSeekListener seekListener = new ProgressSeekListener(this);
	
	public final void setVideoView(VideoView videoView) {
		this.videoView = videoView;
		FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.MATCH_PARENT);
		// Any earlier inflated layout is dropped, so calling this again rebuilds the controls for
		// the new view.
		this.removeAllViews();
		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = inflater.inflate(R.layout.popup_media_controller, null);
		progressBar = (ProgressBar)layout.findViewById(R.id.ppProgress);
		if (progressBar != null) {
			// Drag-to-seek is wired only when the layout's progress view is a SeekBar; a plain
			// ProgressBar only displays.
			if (progressBar instanceof SeekBar) {
				SeekBar seeker = (SeekBar)progressBar;
				seeker.setOnSeekBarChangeListener(seekListener);
			}
			// Progress runs on a 0 to 1000 scale, meaning per-mille of the duration, as used by
			// ProgressUpdateHandler and ProgressSeekListener.
			progressBar.setMax(1000);
		}
		timeText = (TextView)layout.findViewById(R.id.ppTimeText);
		formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
        timeText.setText("00:00 / 00:00");
		
		playPauseButton = (ImageButton)layout.findViewById(R.id.ppPlayPause);
		// Starts with the pause icon; updatePlayButton sets the right icon once the play state is
		// checked.
		playPauseButton.setImageResource(R.drawable.ic_btn_pause);
		playPauseButton.setOnClickListener(new PopupPlayPauseClickListener(this));
		expandButton = (ImageButton)layout.findViewById(R.id.ppExpand);
		expandButton.setImageResource(R.drawable.icon);
		expandButton.setOnClickListener(new MessengerClickListener(this));
		addView(layout, frameParams);
	}
	
	public final void updatePlayButton() {
		// Sets both the image and the background to the same icon for each state.
		if (layout != null && playPauseButton != null) {
			if (videoView.isPlaying()) {
				playPauseButton.setImageResource(R.drawable.ic_btn_pause);
				playPauseButton.setBackgroundResource(R.drawable.ic_btn_pause);
			} else {
				playPauseButton.setImageResource(R.drawable.ic_btn_play);
				playPauseButton.setBackgroundResource(R.drawable.ic_btn_play);
			}
		}
	}
	
	public final boolean isShowing() {
		return visible;
	}
	
	public final void show() {
		if (!visible) {
			setVisibility(View.VISIBLE);
			visible = true;
		}
		// A refresh is requested on every call, even when the frame is already visible.
		progressHandler.sendEmptyMessage(2);
	}
	
	public final void hide() {
		// visible is first resynced from the real view visibility, so a frame made visible outside
		// show() still gets hidden.
		if (getVisibility() == View.VISIBLE) visible = true;
		if (visible) {
			setVisibility(View.GONE);
			visible = false;
		}
	}
	
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// Returns false, so the event is not consumed here.
		show();
		return false;
	}
	
	@Override
	public final boolean onTrackballEvent(MotionEvent event) {
		show();
		return false;
	}
}
