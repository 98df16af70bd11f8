/*
 * Control with plus and minus buttons that steps the session's playback speed value from -5 up to
 * the session's maximum. It shows the value as a multiplier and passes each change to the
 * listener's setSpeed. The constructor also sets the session's zoom preset from the decode mode
 * and compact state. inflateLayout must run before show or any change, and setListener must run
 * before any change, since updateValueText uses both.
 */
package com.lantalia.mediaplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

public final class ZoomControlView extends FrameLayout {
    
    private View.OnClickListener increaseListener;
    private View.OnClickListener decreaseListener;
    private ControlListener visibilityListener;
    private MediaPlayerControl listener;
	private Context context;
	PlayerSession playerState;
    private View content;
    private View anchor;

    private ImageButton increaseButton;
	private ImageButton decreaseButton;
	private TextView valueText;
	private boolean visible;

	public ZoomControlView(Context context, PlayerSession playerState) {
        super(context);

        increaseListener = new ZoomInClickListener(this);
        decreaseListener = new ZoomOutClickListener(this);
        visibilityListener = null;

        this.context = context;
        this.playerState = playerState;
        this.content = this;
        this.visible = false;
        this.listener = null;

		// A preset of 0 becomes 20, and any other preset is replaced. Non-software decoding gets
		// 10. Software decoding gets 30 in compact mode and 5 otherwise, and also 5 if the compact
		// check throws.
		if (this.playerState != null
				&& this.playerState.getZoomPreset() == 0) {
			this.playerState.setZoomPreset(20);
		} else {
            if(this.playerState.getActiveDecodeMode() != DecodeMode.SOFTWARE)
                this.playerState.setZoomPreset(10);
            else {
                try {
                    if (this.playerState.isCompact()) {
                        this.playerState.setZoomPreset(30);
                    } else {
                        this.playerState.setZoomPreset(5);
                    }
                } catch (Exception e) {
                    this.playerState.setZoomPreset(5);
                }
            }
		}
	}

	final void updateValueText() {
        // Each step is a tenth: speed -5 gives 50 and "x0.5", 0 gives "x1.0", and 3 gives "x1.3".
        // String.format uses the default locale, so the decimal separator may be a comma.
        int value = playerState.getPlaybackSpeed() * 10 + 100;
        String text = String.format("x%1.1f", value / 100.0f);
        valueText.setText(text);
        listener.setSpeed(playerState.getPlaybackSpeed());
	}

	public final void show() {
		// In STOCK mode visible is forced to true, so that hide actually sets the view INVISIBLE.
		if (playerState.getActiveDecodeMode() == DecodeMode.STOCK) {
			visible = true;
			hide();
		} else {
			if (!visible) {
				setVisibility(View.VISIBLE);
				visible = true;
			}
		}
	}

	public final void setValue(int relativeValue) {
        // Values outside -5 to getMaxZoom, with both ends included, are ignored without any
        // feedback.
        if (playerState.getMaxZoom() >= relativeValue
                && relativeValue >= -5) {
            playerState.setPlaybackSpeed(relativeValue);
            updateValueText();
        }
	}

	public final void inflateLayout(View anchor) {
        this.anchor = anchor;

		FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		removeAllViews();

		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Tablets use a separate layout, and both layouts must provide the increase, decrease and
		// value views.
		if (DeviceUtils.isTablet()) {
			this.content = inflater.inflate(R.layout.dice_zoom_control_tablet,
					null);
		} else {
			this.content = inflater.inflate(R.layout.dice_zoom_control, null);
		}

		increaseButton = (ImageButton) this.content
				.findViewById(R.id.dice_zoom_control_increase);
		decreaseButton = (ImageButton) this.content
				.findViewById(R.id.dice_zoom_control_decrease);
		valueText = (TextView) this.content
				.findViewById(R.id.dice_zoom_control_value);
		valueText.setText("x1.0");

		// Each inflation resets the speed to 0 to match the "x1.0" text, and the listener is not
		// told.
		playerState.setPlaybackSpeed(0);

		increaseButton.setOnClickListener(increaseListener);
		decreaseButton.setOnClickListener(decreaseListener);

		// With info hidden, the control starts out hidden.
		if (playerState != null && playerState.isInfoHidden()) {
			hide();
		}

		addView(content, frameParams);
	}

	public final void setListener(MediaPlayerControl listener) {
		this.listener = listener;
	}

	public final void setVisibilityListener(ControlListener listener) {
		this.visibilityListener = listener;
	}

	public final void hide() {
		// The flag is first synced with the real visibility, so a view made visible elsewhere is
		// still hidden.
		if (getVisibility() == View.VISIBLE) {
			visible = true;
		}
		if (visible) {
			setVisibility(View.INVISIBLE);
			visible = false;
		}
	}

	public final void dismiss() {
		hide();
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// Touches are never consumed, so other handlers still receive them.
		return false;
	}
}
