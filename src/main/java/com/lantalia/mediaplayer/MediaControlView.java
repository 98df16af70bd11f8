/*
 * Builds and drives an on-screen playback controller. setAnchorView inflates a phone or tablet
 * layout and wires its buttons and seek bar to small listener classes. Those listeners reach back
 * into this view's package-private player, settings, visibilityListener and scrubbing fields.
 * updateProgress adds a pending seekOffset to the player position, so adjustSeekOffset can preview
 * a jump that applySeekOffset later commits. Show, hide, touch, key and seek activity ask the
 * visibility listener to start or stop periodic progress updates and to restart its hide timer.
 * setAnchorView, setPlayer and setVisibilityListener are expected before show().
 */
package com.lantalia.mediaplayer;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Formatter;
import java.util.Locale;

/**
 * A view containing playback controls for a MediaPlayer.
 * 
 * Includes play/pause, skip forward, skip backward, offset adjustment and
 * scale mode toggle buttons.  Display is synchronized
 * with the player via {@link MediaPlayerControl}.
 * 
 * It is designed as a translucent overlay
 * that can be swapped in an out for showing and hiding the controls.
 * 
 */
public final class MediaControlView extends FrameLayout {
	
	/**
	 * Set through setPlayer. updateProgress and applySeekOffset return early while it is null, but
	 * the key, play/pause, icon and refresh paths use it directly.
	 */
	MediaPlayerControl player;
	private Context context;
	private View anchorView;
	private View controllerView;
	private ImageButton confirmButton;
	private ImageButton playPauseButton;
	private ImageButton fastForwardButton;
	private ImageButton rewindButton;
	private ProgressBar progressBar;
	/**
	 * Package-private so the seek bar listener can write the dragged position into it.
	 */
	TextView positionText;
	/**
	 * Created in initControls, so formatTime only works once setAnchorView has built the controls;
	 * the formatter writes into this builder.
	 */
	private StringBuilder formatBuilder;
	private Formatter formatter;

	private ImageButton nextButton;
	private ImageButton prevButton;

	private ImageButton scaleModeButton;
	/**
	 * Set by show() and also by hide() when the view is found visible, so hide() runs even if the
	 * view became visible some other way.
	 */
	private boolean showing;
	/**
	 * Once set, initControls stops hiding the prev and next buttons, so listeners given before the
	 * layout exists still end up visible.
	 */
	private boolean navListenersSet;
	
	/**
	 * True while the user drags the seek bar; updateProgress then returns 0 without touching any
	 * view, so periodic refreshes do not fight the drag.
	 */
	boolean scrubbing;
	private TextView durationText;

	// Whether we won't display buttons for minimal controller UI
	private boolean minimal;

	// Whether the rewind and fast forward buttons are shown
	private boolean showButtonsEnabled;

	// Used to temporarily offset position without changing player position
	private float seekOffset = 0.0F;

	// Listeners for the previous and next buttons
	private View.OnClickListener prevListener;
	private View.OnClickListener nextListener;

	/**
	 * Each of these listeners holds this view and calls its package-private fields and methods
	 * directly.
	 */
	private View.OnClickListener seekApplyListener = new SeekApplyListener(this);

	private View.OnClickListener playPauseListener = new PlayPauseClickListener(this);

	private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBarChangeListener(this);

	private View.OnClickListener rewindListener = new RewindClickListener(this);

	private View.OnClickListener fastForwardListener = new FastForwardClickListener(this);

	// The main interface that can be implemented to react to open/close events.
	ControlListener visibilityListener = null;

	/**
	 * Session flags read and written throughout (aspect mode, landscape, seekability, seek step,
	 * dpad mode). The constructor uses it at once, so it must not be null.
	 */
	PlayerSession settings;

	private View.OnClickListener scaleModeListener = new AspectModeClickListener(this);

	public MediaControlView(Context context, PlayerSession playerActivity) {
		super(context);
		this.context = context;
		this.settings = playerActivity;
		this.showButtonsEnabled = true;
		// Writes the stored aspect mode back through the setter before any controls exist.
		this.settings.setAspectMode(this.settings.getAspectMode());

		/**
		 * ViewGroup parameters.
		 */
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		// Lets child buttons take focus first, falling back to this group, so key events pass
		// through dispatchKeyEvent below.
		this
				.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		this.requestFocus();

		// Only ever sets landscape to true here; starting in portrait leaves the stored flag
		// unchanged.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			this.settings.setLandscape(true);
		}
	}

	/**
	 * Convert millisecond representation of time to a formatted string.
	 * @param timeMs the time value, in milliseconds.
	 * @return the string representing the time value, like 07:30 or 15:23:11.
	 */
	String formatTime(final int timeMs) {
		// For 3725000 ms: 3725 s gives 5 seconds, 2 minutes and 1 hour, so the result is
		// "1:02:05". For 450000 ms no hour is shown and the result is "07:30".
		final int totalSeconds = timeMs / 1000;

		final int seconds = totalSeconds % 60;
		final int minutes = (totalSeconds / 60) % 60;
		final int hours   = totalSeconds / 3600;

		// The formatter appends to the shared builder, so without this reset each result would
		// contain every earlier one.
		formatBuilder.setLength(0);
		if (hours > 0) {
			return formatter.format("%d:%02d:%02d", hours, minutes, seconds)
					.toString();
		} else {
			return formatter.format("%02d:%02d", minutes, seconds).toString();
		}
	}

	/**
	 * Looks up each control in the inflated layout, attaches its listener, applies the starting
	 * visibility, resets the time labels and applies any stored nav listeners. It is called from
	 * setAnchorView and onFinishInflate.
	 */
	private void initControls(View contentView) {
		confirmButton = (ImageButton) contentView
				.findViewById(R.id.pause);
		if (confirmButton != null) {
			confirmButton.requestFocus();
			confirmButton.setImageResource(R.drawable.icon_play_dark);
			confirmButton.setOnClickListener(seekApplyListener);
			// Starts hidden; updateVisibility and updateRewindButton show it only in landscape
			// with showConfirm set.
			confirmButton.setVisibility(View.INVISIBLE);
		}

		playPauseButton = (ImageButton) contentView
				.findViewById(R.id.skipForward);
		if (playPauseButton != null) {
			playPauseButton.requestFocus();
			playPauseButton.setOnClickListener(playPauseListener);
		}

		fastForwardButton = (ImageButton) contentView
				.findViewById(R.id.skipBackward);
		if (fastForwardButton != null) {
			fastForwardButton.setOnClickListener(fastForwardListener);
			// Minimal mode keeps the layout's own visibility.
			if (!minimal) {
				fastForwardButton
						.setVisibility(showButtonsEnabled ? View.VISIBLE : View.GONE);
			}
		}

		rewindButton = (ImageButton) contentView
				.findViewById(R.id.prev);
		if (rewindButton != null) {
			rewindButton.setOnClickListener(rewindListener);
			rewindButton.setVisibility(View.VISIBLE);
			// Rewind is first forced visible, so in minimal mode it shows regardless of the
			// layout, unlike fast forward.
			if (!minimal) {
				rewindButton
						.setVisibility(showButtonsEnabled ? View.VISIBLE : View.GONE);
			}
		}

		scaleModeButton = (ImageButton) contentView
				.findViewById(R.id.scaleMode);
		if (scaleModeButton != null) {
			scaleModeButton.setOnClickListener(scaleModeListener);
			if (!minimal) {
				scaleModeButton.setVisibility(View.VISIBLE);
				// Portrait hides the scale button; show() and updateVisibility change it again
				// when orientation changes.
				if (!settings.isLandscape()) {
					scaleModeButton.setVisibility(View.INVISIBLE);
				}
			}
		}
		// Modes 0 to 4 get their own icons and any other value falls to the fill icon.
		// updateModeIcon instead leaves the icon unchanged for values outside 0 to 5.
		int aspectMode = settings.getAspectMode();
		if (aspectMode == 0) {
			scaleModeButton.setImageResource(R.drawable.icon_16_9);
		} else if (aspectMode == 1) {
			scaleModeButton.setImageResource(R.drawable.icon_default);
		} else if (aspectMode == 2) {
			scaleModeButton.setImageResource(R.drawable.icon_4_3);
		} else if (aspectMode == 3) {
			scaleModeButton.setImageResource(R.drawable.icon_16_10);
		} else if (aspectMode == 4) {
			scaleModeButton.setImageResource(R.drawable.icon_original);
		} else {
			scaleModeButton.setImageResource(R.drawable.icon_fill);
		}

		prevButton = (ImageButton) contentView
				.findViewById(R.id.next);
		if (prevButton != null && !minimal && !navListenersSet) {
			// Hidden until setPrevNextListeners() is called.
			prevButton.setVisibility(View.GONE);
		}

		nextButton = (ImageButton) contentView.findViewById(R.id.confirm);
		if (nextButton != null && !minimal && !navListenersSet) {
			// Hidden until setPrevNextListeners() is called.
			nextButton.setVisibility(View.GONE);
		}

		progressBar = (ProgressBar) contentView
				.findViewById(R.id.mediacontroller_progress);

		if (progressBar != null) {
			if (progressBar instanceof SeekBar) {
				SeekBar seeker = (SeekBar) progressBar;
				seeker.setOnSeekBarChangeListener(seekBarListener);
			}
			// A max of 1000 means progress is in thousandths of the duration; updateProgress and
			// the seek bar listener both rely on this scale.
			progressBar.setMax(1000);
		}

		durationText = (TextView) contentView
				.findViewById(R.id.time);
		positionText = (TextView) contentView
				.findViewById(R.id.time_current);
		formatBuilder = new StringBuilder();
		formatter = new Formatter(formatBuilder, Locale.getDefault());

		durationText.setText("00:00");
		positionText.setText("00:00");

		// A button whose listener is still null stays disabled.
		updateNavButtons();

		if (settings != null && settings.isAutoShow()) {
			this.hide();
		}
	}

	/**
	 * Only ever disables buttons the player cannot support and never re-enables them. setEnabled
	 * calls it after its own pass, so player capability wins over enabled=true.
	 */
	private void updateButtonStates() {
		try {
			if (playPauseButton != null && !player.canPause()) {
				playPauseButton.setEnabled(false);
			}
			if (rewindButton != null && !player.canSeekBackward()) {
				rewindButton.setEnabled(false);
			}
			if (fastForwardButton != null
					&& !player.canSeekForward()) {
				fastForwardButton.setEnabled(false);
			}
		}
		catch (IncompatibleClassChangeError ex) {
			// The player lacks these methods; the buttons stay enabled.
		}
	}

	/**
	 * Returns the position it displayed, or 0 when there is no player or a drag is in progress.
	 */
	final int updateProgress() {
		int position = 0;
		if (player == null || scrubbing) {
			return position;
		}

		// The pending offset shifts the preview without moving the player. For position 30000 ms,
		// offset 5000 and duration 120000, the shown position is 35000, clamped to the duration if
		// larger.
		position = player.getCurrentPosition() + (int) seekOffset;
		int duration = player.getDuration();
		if (position > duration) {
			position = duration;
		}

		if (progressBar != null) {
			// A duration of 0 or less leaves the main progress untouched and avoids dividing by
			// zero. With 35000 of 120000 the bar gets 35000000 / 120000 = 291.
			if (duration > 0) {
				// use long to avoid overflow
				long pos = 1000L * position / duration;
				progressBar.setProgress((int) pos);
			}
			int percent = player.getBufferPercentage();
			// Buffer percentage moves to the 0 to 1000 scale; 40 percent becomes 400.
			progressBar.setSecondaryProgress(percent * 10);
		}

		if (durationText != null) {
			durationText.setText(formatTime(duration));
		}

		if (positionText != null) {
			positionText.setText(formatTime(position));
		}

		// refreshTimeout uses this value to time the next tick.
		return position;
	}

	/**
	 * Sets the scale mode icon based on the current aspect mode.
	 */
	final void updateModeIcon() {
		// Does nothing until initControls has found the button.
		if (scaleModeButton == null) {
			return;
		}
		int aspectMode = settings.getAspectMode();
		switch (aspectMode) {
		case 0:
			scaleModeButton.setImageResource(R.drawable.icon_16_9);
			break;
		case 1:
			scaleModeButton.setImageResource(R.drawable.icon_default);
			break;
		case 2:
			scaleModeButton.setImageResource(R.drawable.icon_4_3);
			break;
		case 3:
			scaleModeButton.setImageResource(R.drawable.icon_16_10);
			break;
		case 4:
			scaleModeButton.setImageResource(R.drawable.icon_original);
			break;
		case 5:
			scaleModeButton.setImageResource(R.drawable.icon_fill);
			break;
		}
	}

	/**
	 * Each button is enabled only while it has a listener; passing null also clears its click
	 * handling.
	 */
	private void updateNavButtons() {
		if (prevButton != null) {
			prevButton.setOnClickListener(prevListener);
			prevButton.setEnabled(prevListener != null);
		}

		if (nextButton != null) {
			nextButton.setOnClickListener(nextListener);
			nextButton.setEnabled(nextListener != null);
		}
	}

	/**
	 * Adjusts the pending seek offset by the given delta, keeping the
	 * target position within the playable range.
	 */
	public final float adjustSeekOffset(float delta) {
		// For media longer than 10 s the limit sits 10 s before the end, so an offset cannot push
		// the target into the last ten seconds. Shorter media keep the full duration as the limit.
		int duration = player.getDuration();
		if (duration > 10000) {
			duration -= 10000;
		}
		int position = player.getCurrentPosition();

		// add the requested delta
		seekOffset += delta;

		// confirm position offset does not exceed duration
		// stay within existing duration bounds
		if (position + seekOffset > duration) {
			// With duration 60000 the limit is 50000; at position 45000 an offset grown to 10000
			// gives 55000, so it is cut to 5000.
			seekOffset = duration - position;

		} else if (position + seekOffset < 0.0F) {
			// do not seek before the start
			seekOffset = -1 * position;
		}

		// Redraws the bar and labels with the new preview position.
		updateProgress();
		return seekOffset;
	}

	/**
	 * Shows the controller.
	 */
	public final void show() {
		// The body runs only for the first show after a hide and only once an anchor is set. The
		// icon refresh and listener call below run on every call.
		if (!showing && anchorView != null) {
			updateProgress();

			updateButtonStates();

			int[] anchorPoint = new int[2];
			anchorView.getLocationOnScreen(anchorPoint);

			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.gravity = Gravity.TOP;
			params.width = anchorView.getWidth();
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			params.x = 0;

			// positioned at the bottom of the anchor
			params.y = anchorPoint[1] + anchorView.getHeight() - params.height;

			params.format = PixelFormat.TRANSLUCENT;
			params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
			params.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
			params.token = null;
			params.windowAnimations = android.R.anim.slide_in_left;

			// Both orientations make the view visible; portrait also hides the confirm and scale
			// buttons.
			if (settings.isLandscape()) {
				setVisibility(View.VISIBLE);
			} else {
				setVisibility(View.VISIBLE);
				if (confirmButton != null) {
					confirmButton.setVisibility(View.INVISIBLE);
				}
				if (scaleModeButton != null) {
					scaleModeButton.setVisibility(View.INVISIBLE);
				}
			}
			showing = true;
		}

		// Runs even when already showing. Afterwards the listener is asked to start progress
		// updates with no delay, which requires setVisibilityListener to have been called.
		this.updatePlayPauseIcon();

		// notify the listener
		visibilityListener.scheduleProgressUpdate(true, 0);
	}

	/**
	 * Sets the scale (aspect ratio) mode.
	 * @param scaleMode The scale mode.
	 */
	public final void setScaleMode(final int scaleMode) {
		// Updates the stored mode and icon only; unlike cycleScaleMode, it does not pass the mode
		// to the player.
		settings.setAspectMode(scaleMode);
		updateModeIcon();
	}

	/**
	 * Sets the previous and next button actions.
	 * @param prev The previous button action
	 * @param next The next button action
	 */
	public final void setPrevNextListeners(
			final View.OnClickListener prev,
			final View.OnClickListener next) {
		prevListener = prev;
		nextListener = next;
		navListenersSet = true;

		// Before setAnchorView the listeners are only stored; initControls applies them later and,
		// because navListenersSet is true, leaves the buttons visible.
		if (controllerView != null) {
			updateNavButtons();

			if (prevButton != null && !minimal) {
				prevButton.setVisibility(View.VISIBLE);
			}
			if (nextButton != null && !minimal) {
				nextButton.setVisibility(View.VISIBLE);
			}
		}
	}

	public final void setAnchorView(final View view) {
		anchorView = view;

		FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		removeAllViews();

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Tablets get the large layout with 10 px bottom padding; other devices get 1 px.
		if (DeviceUtils.isTablet()) {
			controllerView = inflater.inflate(R.layout.media_controller_large, null);
			controllerView.setPadding(0,0,0,10);
		} else {
			controllerView = inflater.inflate(R.layout.media_controller, null);
			controllerView.setPadding(0,0,0,1);
		}

		// Calling setAnchorView again discards the previous layout and rebuilds every control,
		// resetting the time labels to 00:00.
		initControls(controllerView);

		// Add the view.
		addView(controllerView, frameParams);
	}

	public final void setPlayer(final MediaPlayerControl theplayer) {
		player = theplayer;
		// Refreshes the icon at once, which reads the new player whenever the layout already
		// exists.
		updatePlayPauseIcon();
	}

	/**
	 * Sets the visibility listener.
	 * @param aVisibilityListener The listener to get show/hide notifications.
	 */
	public final void setVisibilityListener(final ControlListener aVisibilityListener) {
		visibilityListener = aVisibilityListener;
	}

	public final void setFullscreen(final boolean fullscreen) {
		settings.setFullscreen(fullscreen);
	}

	public final void setLandscapeMode(final boolean landscape) {
		if (settings.isLandscape() != landscape) {
			settings.setLandscape(landscape);
		}
	}

	public final boolean isShowing() {
		return showing;
	}

	/**
	 * Hides the controller.
	 * 
	 * Note: Logs a warning if the view is already removed.
	 */
	public final void hide() {
		// Treats a visible view as showing, so hide() still takes effect if visibility was set
		// outside show().
		if (this.getVisibility() == View.VISIBLE) {
			showing = true;
		}
		if (showing) {
			try {
				if (visibilityListener != null) {
					// Stops periodic progress updates before hiding.
					visibilityListener.scheduleProgressUpdate(false, 0);
				}
				this.setVisibility(View.INVISIBLE);
			} catch (IllegalArgumentException ex) {
				Log.w("INIMediaController", "already removed");
			}
			// Cleared even when the IllegalArgumentException was caught.
			showing = false;

		}
	}

	/**
	 * Cycles the scale mode and update icon.
	 * @param advance Whether to advance to the next mode.
	 */
	public final void cycleScaleMode(final boolean advance) {
		// Advancing toggles between 0 and 5; any other mode, such as 3, goes to 0. Without advance
		// only the icon and player are refreshed.
		int aspectMode = settings.getAspectMode();
		if (advance) {
			switch (aspectMode) {
			case 0:
				settings.setAspectMode(5);
				break;
			case 5:
				settings.setAspectMode(0);
				break;
			default:
				settings.setAspectMode(0);
				break;
			}
		}

		updateModeIcon();

		if (player != null) {
			// Passes the resulting mode to the player, unlike setScaleMode.
			player.setAspectMode(settings.getAspectMode());
		}
	}

	public final void dismiss() {
		this.hide();
	}

	@Override
	public final boolean dispatchKeyEvent(final KeyEvent event) {
		// STOP pauses only when playing, and BACK or MENU hide the controller; all three are
		// consumed. Volume keys go straight to the default handling without restarting the hide
		// timer.
		int keyCode = event.getKeyCode();

		if (keyCode ==  KeyEvent.KEYCODE_MEDIA_STOP) {
			if (player.isPlaying()) {
				player.pause();
				this.updatePlayPauseIcon();
			}
		} else if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ||
				keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
			return super.dispatchKeyEvent(event);
		} else if (keyCode == KeyEvent.KEYCODE_BACK
				|| keyCode == KeyEvent.KEYCODE_MENU) {
			this.hide();
		} else {
			boolean refresh = true;
			// With a seek mode set (0 or above), letter keys (KEYCODE_A..Z) and digit keys
			// (KEYCODE_0..9) do not extend the hide timer.
			boolean overriddenKey = (settings != null && settings.getDpadMode() >= 0);
			if (overriddenKey && keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) {
				// alphanumeric
				refresh = false;
			} else if (overriddenKey && (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9)) {
				// numbers
				refresh = false;
			}
			if (refresh && visibilityListener != null) {
				visibilityListener.resetHideTimer();
			}

			return super.dispatchKeyEvent(event);
		}
		// Keys handled in the earlier branches are reported as consumed.
		return true;
	}

	/**
	 * Shows or hides the confirm and scale mode buttons for the current orientation.
	 */
	public final void updateVisibility() {
		// Landscape shows the confirm button only when showConfirm is set and always shows the
		// scale button; portrait hides both.
		if (settings.isLandscape()) {
			if (settings.isShowConfirm() && confirmButton != null) {
				confirmButton.setVisibility(View.VISIBLE);
			}
			if (scaleModeButton != null) {
				scaleModeButton.setVisibility(View.VISIBLE);
			}
		} else {
			if (confirmButton != null) {
				confirmButton.setVisibility(View.INVISIBLE);
			}
			if (scaleModeButton != null) {
				scaleModeButton.setVisibility(View.INVISIBLE);
			}
		}
	}

	public final void updateRewindButton() {
		// Applies the same confirm-button rule as updateVisibility and leaves the scale button
		// alone.
		if (settings.isShowConfirm() && settings.isLandscape()) {
			if (confirmButton != null) {
				confirmButton.setVisibility(View.VISIBLE);
			}
		} else {
			if (confirmButton != null) {
				confirmButton.setVisibility(View.INVISIBLE);
			}
		}
	}

	public final void refreshTimeout() {
		// Schedules the next update at the next whole second of position; at 12340 ms the delay is
		// 1000 - 340 = 660 ms.
		int pos = updateProgress();
		// When scrubbing, hidden or paused, nothing is rescheduled and the update chain stops
		// until show() or the end of a drag restarts it.
		if (!scrubbing && showing && player.isPlaying() && visibilityListener != null) {
			visibilityListener.scheduleProgressUpdate(true, 1000 - (pos % 1000));
		}
	}

	public final void updatePlayPauseIcon() {
		// Does nothing until the layout is built.
		if (controllerView == null || playPauseButton == null) {
			return;
		}
		if (player.isPlaying()) {
			playPauseButton.setImageResource(R.drawable.ic_media_pause);
		} else {
			playPauseButton.setImageResource(R.drawable.ic_media_play);
		}
	}

	/**
	 * Starts or pauses according to the player's current state, then redraws the icon to match.
	 */
	protected final void togglePlayback() {
		if (player.isPlaying()) {
			player.pause();
		} else {
			player.start();
		}
		updatePlayPauseIcon();
	}

	public final void applySeekOffset() {
		if (player == null) {
			return;
		}
		// Commits the previewed jump, then zeroes the offset; otherwise updateProgress would add
		// it on top of the already moved position.
		player.seekTo(player.getCurrentPosition() + (int) seekOffset);
		seekOffset = 0.0F;
		updateProgress();

		// cause the timeout to get reset now
		if (visibilityListener != null) {
			visibilityListener.resetHideTimer();
		}
	}

	@Override
	public final void onFinishInflate() {
		// Builds the controls only if a layout was already inflated through setAnchorView.
		if (controllerView != null) {
			initControls(controllerView);
		}
	}

	@Override
	public final boolean onTouchEvent(final MotionEvent ev) {
		// Touches restart the hide timer and are consumed.
		if (visibilityListener != null) {
			visibilityListener.resetHideTimer();
		}
		return true;
	}

	@Override
	public final boolean onTrackballEvent(final MotionEvent ev) {
		// Trackball motion restarts the hide timer but is left unconsumed.
		if (visibilityListener != null) {
			visibilityListener.resetHideTimer();
		}
		return false;
	}

	@Override
	public final void setEnabled(final boolean enabled) {
		if (playPauseButton != null) {
			playPauseButton.setEnabled(enabled);
		}
		if (fastForwardButton != null) {
			fastForwardButton.setEnabled(enabled);
		}

		if (rewindButton != null) {
			rewindButton.setEnabled(enabled);
		}

		if (prevButton != null) {
			prevButton.setEnabled(enabled && prevListener != null);
		}

		if (nextButton != null) {
			nextButton.setEnabled(enabled && nextListener != null);
		}

		if (progressBar != null) {
			// A session that cannot seek keeps the bar disabled whatever enabled is.
			if (!settings.isSeekable()) {
				progressBar.setEnabled(false);
			} else {
				progressBar.setEnabled(enabled);
			}
		}
		// Capability checks run last, so they can disable buttons even when enabled is true.
		updateButtonStates();
		super.setEnabled(enabled);
	}

}
