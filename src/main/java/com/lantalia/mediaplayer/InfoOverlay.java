/*
 * Draws a text label and two image buttons over the playing media. setContentView must run first,
 * because it inflates the layout that the button and label fields point to. updateDisplay then
 * fills the label with the subtitle offset and shows the buttons unless the session locks the
 * overlay. Next it tells the callback the overlay is visible and asks it to hide the overlay after
 * 3000 ms. Button clicks go through small listener classes that read the package-private callback
 * field.
 */
package com.lantalia.mediaplayer;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Provides basic information display over the top of the playing media.
 *
 * Example: shows the current delay as "xx.x sec".
 *
 */
public final class InfoOverlay extends FrameLayout {

  private Context context;
  private View contentView;
  private View anchorView;
  /**
   * Tracks show and hide calls separately from the view's own visibility; it starts false, so the
   * first show() call always takes effect.
   */
  private boolean visible;
  private Spannable text = null;
  private TextView textView;
  private ImageButton disableButton, enableButton;
  private PlayerSession settings;
  
  private View.OnClickListener disableClickListener = new InfoOverlayDisableClickListener(this);
  private View.OnClickListener enableClickListener = new InfoOverlayEnableClickListener(this);
  private View.OnClickListener disableModeListener = new InfoOverlayDisableModeListener(this);
  private View.OnClickListener enableModeListener = new InfoOverlayEnableModeListener(this);

  /**
   * Package-private so the click listener classes can reach it; while it is null, every
   * notification and hide request is skipped.
   */
  ControlListener callback = null;

  public InfoOverlay(Context context, PlayerSession settings) {
    super(context);
    this.context = context;
    this.settings = settings;
    this.contentView = this;
    this.visible = false;
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    // Returning false leaves touches unconsumed by the overlay.
    return false;
  }

  @Override
  public boolean onTrackballEvent(MotionEvent ev) {
    return false;
  }
  
  public void updateDisplay() {
	// Locking hides both buttons; otherwise both are shown together.
	if (!settings.isOverlayLocked()) {
	  disableButton.setVisibility(View.VISIBLE);
	  enableButton.setVisibility(View.VISIBLE);
	} else {
	  enableButton.setVisibility(View.INVISIBLE);
	  disableButton.setVisibility(View.INVISIBLE);
	}
	
    if (callback != null) {
    	  callback.onOverlayVisibilityChanged(true);
    }
    
    if (!settings.isOverlayLocked()) {
    	  // With an offset of 2.5 this shows "2.5 sec". The width of 2 never pads, because one
    	  // decimal place already gives at least three characters. Locked mode clears the label
    	  // instead.
    	  this.setText(String.format("%02.1f sec", PlaybackTimer.subtitleOffset), 40);
    } else {
    	  this.setText("", 40);
    }
    
    if (callback != null) {
      // Each refresh restarts the 3000 ms auto-hide through the callback, so repeated updates keep
      // the overlay up.
      callback.scheduleOverlayHide(3000);
    }
  }

  public void setText(Spannable text, float size) {
    this.text = text;
    textView.setTextSize(size);
    textView.setText(this.text);
  }

  public void setContentView(View anchor) {
    this.anchorView = anchor;

    FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
      ViewGroup.LayoutParams.FILL_PARENT,
      ViewGroup.LayoutParams.FILL_PARENT);

    // Clears earlier content so repeated calls replace the layout instead of stacking copies.
    removeAllViews();

    LayoutInflater inflate = (LayoutInflater) context
      .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    contentView = inflate.inflate(R.layout.info_overlay, null);
    disableButton = (ImageButton)contentView.findViewById(R.id.pixelpushView);
    enableButton = (ImageButton)contentView.findViewById(R.id.audiopullView);
    textView = (TextView)contentView.findViewById(R.id.textView);
    
    textView.setShadowLayer(1.0f, 1f, 1f, Color.BLACK);
    
    disableButton.setImageResource(R.drawable.button_disable_pixels);
    enableButton.setImageResource(R.drawable.button_enable_audio);
    
    enableButton.setOnClickListener(enableClickListener);
    disableButton.setOnClickListener(disableClickListener);
    
    // Buttons start hidden; only updateDisplay reveals them.
    enableButton.setVisibility(View.INVISIBLE);
    disableButton.setVisibility(View.INVISIBLE);

    addView(contentView, frameParams);
  }

  public void setCallback(ControlListener callback) {
    this.callback = callback;
  }

  public void setText(CharSequence text, float size) {
    try {
      // The text is stored before textView is touched. If textView is still null, the exception is
      // swallowed and a later show() applies the stored text.
      this.text = new SpannableString(text);
      textView.setTextSize(size);
      textView.setText(this.text);
    } catch (Exception ex) {

    }
  }
  
  public void setLocked(boolean locked) {
    // Writes to the session only when the value actually changes.
    if (settings.isOverlayLocked() != locked) {
    	  settings.setOverlayLocked(locked);
    }	  
  }
  
  public boolean isVisible() {
    return visible;
  }

  public void show() {
    if (!visible) {
      // Reapplies the stored text only on the hidden-to-visible transition; a call while already
      // visible does nothing.
      if (textView != null && text != null) {
        textView.setText(text);
      }
      setVisibility(View.VISIBLE);
      visible = true;
    }
  }

  public void hide() {
	// The buttons are hidden and the callback is notified on every call, even when already hidden.
	// The flag and view visibility change only when the overlay was visible.
	if (disableButton != null) {
	  disableButton.setVisibility(View.INVISIBLE);
	}
	if (enableButton != null) {
	  enableButton.setVisibility(View.INVISIBLE);
	}
    if (callback != null) {
      callback.onOverlayVisibilityChanged(false);
    }

    if (visible) {
      setVisibility(View.INVISIBLE);
      visible = false;
    }
  }

}
