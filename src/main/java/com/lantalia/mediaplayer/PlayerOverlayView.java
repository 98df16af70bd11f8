/*
 * Overlay drawn over the player, with a top info bar (decoder, file name, clock, battery) and
 * playback buttons. inflateLayout must run first: it builds the views, attaches the click
 * listeners and applies the session's info-hidden state. show and hide then switch the whole
 * overlay, while toggleMode flips between the info-shown and info-hidden looks and records the
 * change in the session. Control visibility combines the lock flag passed to show, the playlist
 * size, compact mode and the enabled flag.
 */
package com.lantalia.mediaplayer;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.BatteryManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.sql.Date;
import java.text.SimpleDateFormat;

public final class PlayerOverlayView extends FrameLayout {
	private View contentView;
	private View anchor;
	private Context context;
	/**
	 * Session shared with the click listeners; its info-hidden flag decides which of the two top
	 * bar looks is applied.
	 */
	PlayerSession playerState;

	/**
	 * True from the first show until hide. While it is true, show only updates the controls and
	 * leaves the clock and battery as they were.
	 */
	private boolean infoShown;
	/**
	 * Receives button clicks through the overlay listeners; set it with setControlListener before
	 * any click.
	 */
	MediaPlayerControl controlListener;

	private View.OnClickListener prevListener;
	private View.OnClickListener nextListener;
	private View.OnClickListener menuListener;
    private View.OnClickListener modeListener;

	private ControlListener visibilityListener;

	private ImageButton modeButton;
	private TextView decoderText = null;
	private TextView fileNameText = null;
	private TextView timeText = null;
	private ImageView batteryIcon = null;
	private TextView batteryText = null;
	private ImageView statusIcon = null;
	private LinearLayout topBar;
	private String fileName;

	private ImageButton prevButton;
	private ImageButton nextButton;
	private ImageButton menuButton;
	private LinearLayout prevGroup;
	private LinearLayout pauseGroup;
	private LinearLayout repeatGroup;

	private ImageView leftArrow;
	private ImageView rightArrow;

	/**
	 * Starts false, so the next button, the previous group and the right arrow stay hidden until
	 * setControlsEnabled(true).
	 */
	private boolean controlsEnabled;

	public PlayerOverlayView(Context context, PlayerSession playerState) {
		super(context);

		this.prevListener = new OverlayPrevClickListener(this);
		this.nextListener = new OverlayNextClickListener(this);
		this.menuListener = new OverlayMenuClickListener(this);
		this.visibilityListener = null;
        this.modeListener = new OverlayToggleClickListener(this);

		this.fileName = "";

		this.context = context;
		this.playerState = playerState;
		contentView = this;
		infoShown = false;
		controlListener = null;

		// The overlay starts hidden until show makes it visible.
		setVisibility(View.INVISIBLE);
	}

	/**
	 * Hiding sets every control GONE. Showing makes them all visible, then hides the previous
	 * button and left arrow unless the playlist has two or more items, hides the menu in compact
	 * mode, and lets updateButtonVisibility decide the rest.
	 */
	private void setControlsVisible(boolean visible) {
		final int targetVisibility = visible ? View.VISIBLE : View.GONE;
		prevGroup.setVisibility(targetVisibility);
		pauseGroup.setVisibility(targetVisibility);
		repeatGroup.setVisibility(targetVisibility);

		prevButton.setVisibility(targetVisibility);
		nextButton.setVisibility(targetVisibility);
		menuButton.setVisibility(targetVisibility);
		leftArrow.setVisibility(targetVisibility);
		rightArrow.setVisibility(targetVisibility);

		if (visible) {
			if (!playerState.hasPlaylist()
					|| playerState.getPlaylistSize() <= 1) {
				prevButton.setVisibility(View.GONE);
				leftArrow.setVisibility(View.GONE);
			}

			if (playerState.isCompact()) {
				menuButton.setVisibility(View.GONE);
			}

			// This runs last, so its choice for the previous group, next button and right arrow
			// overrides the settings above.
			updateButtonVisibility();
		}
	}

	/**
	 * All three views are shown only when the session allows controls and controlsEnabled is true;
	 * the null checks allow a call before inflateLayout.
	 */
	private void updateButtonVisibility() {
		if (playerState.isControlsAllowed() && controlsEnabled) {
			if (prevGroup != null) prevGroup.setVisibility(View.VISIBLE);
			if (nextButton != null) nextButton.setVisibility(View.VISIBLE);
			if (rightArrow != null) rightArrow.setVisibility(View.VISIBLE);
		} else {
			if (prevGroup != null) prevGroup.setVisibility(View.GONE);
			if (nextButton != null) nextButton.setVisibility(View.GONE);
			if (rightArrow != null) rightArrow.setVisibility(View.GONE);
		}
	}

	/**
	 * Reads the flag before flipping it. If info is hidden, the info look is applied (visible
	 * texts, locked icon, translucent black bar); otherwise the bare look is applied. The listener
	 * is told the new lock state.
	 */
	public final void toggleMode() {
		if (playerState.isInfoHidden()) {
			if (visibilityListener != null) {
				visibilityListener.onLockChanged(false);
			}
			decoderText.setVisibility(View.VISIBLE);
			fileNameText.setVisibility(View.VISIBLE);
            // inflateLayout uses the same padding values, so both places must change together.
            fileNameText.setPadding(0, 0, 100, 0);
			modeButton.setImageResource(R.drawable.dice_locked);
			topBar.setBackgroundColor(0x90000000);
			statusIcon.setVisibility(View.VISIBLE);
		} else {
			if (visibilityListener != null) {
				visibilityListener.onLockChanged(true);
			}
			decoderText.setVisibility(View.INVISIBLE);
			fileNameText.setVisibility(View.INVISIBLE);
            fileNameText.setPadding(0, 0, 0, 0);
			modeButton.setImageResource(R.drawable.dice_unlocked);
			topBar.setBackgroundColor(0);
			statusIcon.setVisibility(View.GONE);
		}

		playerState.setInfoHidden(!playerState.isInfoHidden());
	}

	/**
	 * Replaces any earlier content, so it can run again, for example after a configuration change;
	 * the view fields then point at the newest inflation.
	 */
	public final void inflateLayout(View anchor) {
		this.anchor = anchor;

		FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		removeAllViews();

		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.dice_player_overlay, null);

		// Tablets get larger text: 17 for the decoder, file name and time, and 14 for the battery.
		if (DeviceUtils.isTablet()) {
			TextView tv;
			tv = (TextView) contentView
					.findViewById(R.id.dice_player_overlay_test_decoder);
			if (tv != null) tv.setTextSize(17);

			TextView fileNameView = (TextView) contentView
					.findViewById(R.id.dice_player_overlay_test_file_name);
			if (fileNameView != null) fileNameView.setTextSize(17);

			tv = (TextView) contentView
					.findViewById(R.id.dice_player_overlay_test_battery);
			if (fileNameView != null) tv.setTextSize(14);

			tv = (TextView) contentView
					.findViewById(R.id.dice_player_overlay_test_time);
			if (tv != null) tv.setTextSize(17);
		}

		modeButton = (ImageButton) contentView
				.findViewById(R.id.dice_player_overlay_move_icon);
		modeButton.setOnClickListener(modeListener);
		decoderText = (TextView) contentView
				.findViewById(R.id.dice_player_overlay_test_decoder);
		fileNameText = (TextView) contentView
				.findViewById(R.id.dice_player_overlay_test_file_name);
        fileNameText.setPadding(0, 0, 100, 0);
		timeText = (TextView) contentView
				.findViewById(R.id.dice_player_overlay_test_time);
		batteryIcon = (ImageView) contentView
				.findViewById(R.id.dice_player_overlay_battery_icon);
		batteryText = (TextView) contentView
				.findViewById(R.id.dice_player_overlay_test_battery);
		topBar = (LinearLayout) contentView
				.findViewById(R.id.dice_player_overlay_top_bar);
		statusIcon = (ImageView) contentView
				.findViewById(R.id.dice_player_overlay_status_icon);

		// Mirrors the two looks from toggleMode without changing the flag or notifying the
		// listener.
		if (playerState.isInfoHidden()) {
			decoderText.setVisibility(View.INVISIBLE);
			fileNameText.setVisibility(View.INVISIBLE);
            fileNameText.setPadding(0, 0, 0, 0);
			modeButton.setImageResource(R.drawable.dice_unlocked);
			topBar.setBackgroundColor(0);
			statusIcon.setVisibility(View.GONE);
		} else {
			decoderText.setVisibility(View.VISIBLE);
			fileNameText.setVisibility(View.VISIBLE);
            fileNameText.setPadding(0, 0, 100, 0);
			modeButton.setImageResource(R.drawable.dice_locked);
			topBar.setBackgroundColor(0x90000000);
			statusIcon.setVisibility(View.VISIBLE);
		}

		/* file name on top */
		try {
            // Here the file name follows orientation: it is shown only in landscape, overriding
            // the visibility set just above. Any exception is swallowed and the earlier state is
            // kept.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                fileNameText.setText(fileName);
                fileNameText.setVisibility(View.VISIBLE);
            } else {
                fileNameText.setText("");
                fileNameText.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
		}

		prevButton = (ImageButton) contentView
				.findViewById(R.id.dice_player_overlay_prev);
		nextButton = (ImageButton) contentView
				.findViewById(R.id.dice_player_overlay_next);
		menuButton = (ImageButton) contentView
				.findViewById(R.id.dice_player_overlay_menu);

		prevGroup = (LinearLayout) contentView
				.findViewById(R.id.dice_player_overlay_previous_button_group);
		pauseGroup = (LinearLayout) contentView
				.findViewById(R.id.dice_player_overlay_pause_button_group);
		repeatGroup = (LinearLayout) contentView
				.findViewById(R.id.dice_player_overlay_menu_button_group);

		// Compact mode hides the menu button and its group.
		if (playerState.isCompact()) {
			menuButton.setVisibility(View.GONE);
			repeatGroup.setVisibility(View.GONE);
		}

		// These stay INVISIBLE, keeping their space, until show calls setControlsVisible.
		prevButton.setVisibility(View.INVISIBLE);
		pauseGroup.setVisibility(View.INVISIBLE);
		nextButton.setVisibility(View.INVISIBLE);
		prevGroup.setVisibility(View.INVISIBLE);

		leftArrow = (ImageView) contentView
				.findViewById(R.id.dice_player_overlay_left_arrow);
		rightArrow = (ImageView) contentView
				.findViewById(R.id.dice_player_overlay_right_arrow);

		// The listeners are created once in the constructor and reattached to each new inflation.
		prevButton.setOnClickListener(prevListener);
		nextButton.setOnClickListener(nextListener);
		menuButton.setOnClickListener(menuListener);

		// With info hidden, the controls start out GONE.
		if (playerState != null && playerState.isInfoHidden()) {
			setControlsVisible(false);
		}

		addView(contentView, frameParams);
	}

	public final void setControlListener(MediaPlayerControl ctl) {
		this.controlListener = ctl;
	}

	public final void setVisibilityListener(ControlListener listener) {
		this.visibilityListener = listener;
	}

	/**
	 * Keeps only the part after the last slash: "/sdcard/movies/a.mp4" becomes "a.mp4", and a name
	 * with no slash (index -1) is kept whole. The text appears at the next inflateLayout or
	 * updateFileName.
	 */
	public final void setFileName(String fileName) {
		int pos = fileName.lastIndexOf('/');
		this.fileName = fileName.substring(pos + 1);
	}

	/**
	 * The first call after hiding fills in decoder, clock and battery, then shows the overlay.
	 * Later calls only update the controls. locked hides the controls.
	 */
	public final void show(boolean locked) {
		// Nothing to show before inflateLayout (an open that failed never reaches it).
		if (decoderText == null) {
			return;
		}
		if (!infoShown) {
			
			// Any decode mode other than SOFTWARE shows "HW".
			if( playerState.getActiveDecodeMode() == DecodeMode.SOFTWARE)
				decoderText.setText("SW");
			else
				decoderText.setText("HW");

			Date now = new Date(System.currentTimeMillis());
			// "kk" counts hours from 1 to 24, so ten past midnight reads 24:10.
			SimpleDateFormat sdf = new SimpleDateFormat("kk:mm");
			timeText.setText(sdf.format(now));

			// Passing a null receiver returns the current sticky battery intent without
			// registering anything.
			Intent batteryIntent = context.registerReceiver(null,
					new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
			// A missing level gives -1, and -1/14 truncates to 0, which selects the lowest icon.
			// Levels 28 to 41 map to step 2 and 98 to 100 map to step 7. A step above 7 matches no
			// case and leaves the icon unchanged.
			int level = batteryIntent.getIntExtra(
					BatteryManager.EXTRA_LEVEL, -1);

			// battery icon in steps of 14 percent
			switch (level / 14) {
			case 0:
			case 1:
				batteryIcon.setImageResource(R.drawable.dice_battery_05);
				break;
			case 2:
				batteryIcon.setImageResource(R.drawable.dice_battery_10);
				break;
			case 3:
				batteryIcon.setImageResource(R.drawable.dice_battery_20);
				break;
			case 4:
				batteryIcon.setImageResource(R.drawable.dice_battery_30);
				break;
			case 5:
				batteryIcon.setImageResource(R.drawable.dice_battery_50);
				break;
			case 6:
				batteryIcon.setImageResource(R.drawable.dice_battery_80);
				break;
			case 7:
				batteryIcon.setImageResource(R.drawable.dice_battery_100);
				break;
			}
			batteryText.setText(level + "%");

			setVisibility(View.VISIBLE);
			setControlsVisible(!locked);
			// Set last, so later calls skip the decoder, clock and battery refresh until hide
			// clears it.
			infoShown = true;
		} else {
			setControlsVisible(!locked);
		}
	}

	/**
	 * Acts only while shown; clearing infoShown makes the next show refresh the decoder, clock and
	 * battery.
	 */
	public final void hide() {
		if (infoShown) {
			setVisibility(View.INVISIBLE);
			infoShown = false;
		}
	}

	public final void dismiss() {
		hide();
	}

	/**
	 * Stores the flag and applies it at once to the next button, the previous group and the right
	 * arrow.
	 */
	public final void setControlsEnabled(boolean enable) {
		controlsEnabled = enable;
		updateButtonVisibility();
	}

	public final void updateFileName() {
		// inflateLayout decides by orientation, but this decides by the session's setting; the
		// null checks allow a call before inflateLayout.
		if (playerState.shouldShowFileName()) {
			if (fileNameText != null) {
				fileNameText.setText(fileName);
				fileNameText.setVisibility(View.VISIBLE);
			}
		} else {
			if (fileNameText != null) {
				fileNameText.setText("");
				fileNameText.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// Any touch restarts the hide timer. Returning false leaves the event unconsumed, so it
		// passes on.
		if (this.visibilityListener != null) {
			this.visibilityListener.resetHideTimer();
		}
		return false;
	}

	@Override
	public final boolean onTrackballEvent(MotionEvent ev) {
		return false;
	}
}
