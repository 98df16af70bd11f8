/*
 * Builds and coordinates four overlay views over a player: a bottom media bar, a centered info
 * overlay, a top-right panel and a right-side zoom control. The constructor creates and positions
 * them; setAnchorView and attachTo then inflate them and add them to a FrameLayout, while
 * setMediaPlayer and setControlListener wire callbacks. Most showing and hiding is deferred
 * through postMessage to ControlsHandler, where a new message replaces any pending one with the
 * same code, so each code behaves as one restartable timer. The action bar and system UI flags
 * change together with the views, with branches chosen by AppUtils capability checks.
 */
package com.lantalia.mediaplayer;

import android.app.ActionBar;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

 public final class PlayerOverlayController {
  /**
   * Created during field initialization, so postMessage already works inside the constructor;
   * every posted code is handled against this instance.
   */
  private Handler handler = new ControlsHandler(this);

  /**
   * Last flags reported to SystemUiVisibilityListener; it is used only to work out which bits
   * changed.
   */
  int systemUiFlags;
  
  /**
   * Package-private so ControlsHandler can hide or dismiss them; the constructor assigns all four.
   */
  MediaControlView bottomBar;
  PlayerOverlayView topRightView;
  InfoOverlay centerView;
  ZoomControlView rightView;
  /**
   * Added to the container in attachTo; it holds topRightView only when there is no action bar,
   * otherwise it stays empty with top padding.
   */
  private LinearLayout topLayout;
  
  PlayerSession config = null;
  
  private PlayerActivity activity;
  private View anchorView;
  
  private FrameLayout container;
  /**
   * Set by the action bar's menu listener; while true, codes 1 and 5 in ControlsHandler leave the
   * views on screen.
   */
  boolean menuVisible = false;
	
  public PlayerOverlayController(PlayerActivity playerActivity) {
    this.activity = playerActivity;
    this.config = activity.getPlayer();
    
    this.anchorView = null;
    // The bar starts with the session's player control; setMediaPlayer may later give it a
    // VideoView instead.
    this.bottomBar = new MediaControlView(this.activity, this.config);
    
    FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM);
    
    bottomBar.setLayoutParams(bottomParams);
    bottomBar.setPlayer(this.config.getPlayerControl());
    
    this.centerView = new InfoOverlay(this.activity, this.config);
    FrameLayout.LayoutParams centerParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.CENTER);
    
    centerView.setLayoutParams(centerParams);
    
    this.topRightView = new PlayerOverlayView(this.activity, this.config);
   
    if(AppUtils.hasActionBar()){
    	topRightView.setPadding(0, 55, 0, 0);
    }
    
    FrameLayout.LayoutParams topRightParams = new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, 
        ViewGroup.LayoutParams.WRAP_CONTENT, 
        Gravity.TOP | Gravity.RIGHT);
    
    topRightView.setLayoutParams(topRightParams);
    
    // With an action bar, the decode tag and file name become the action bar title as HTML, one
    // colour for SOFTWARE and another for any other mode; without one, the file name goes to the
    // top-right panel.
    if(AppUtils.hasActionBar()){
      String htmlStr = "";
      
      if (this.config.getActiveDecodeMode() == DecodeMode.SOFTWARE) {
        htmlStr = "<font color=#00ff00>[SW]&nbsp;&nbsp;</font>";
      }else{
        htmlStr = "<font color=#54a9eb>[HW]&nbsp;&nbsp;</font>";
      }
      htmlStr += this.config.getFileName();
      
      ActionBar actionBar = activity.getActionBar();
      if(null !=actionBar ){
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setTitle(Html.fromHtml(htmlStr));
        // Closing the menu restarts the 3000 ms code-1 auto-hide, which did nothing while the menu
        // was open.
        actionBar.addOnMenuVisibilityListener(new ActionBar.OnMenuVisibilityListener(){

          @Override
          public void onMenuVisibilityChanged(boolean isVisible) {      
            Log.e("onMenuVisibilityChanged", "onMenuVisibilityChanged : "+isVisible);
            menuVisible = isVisible;
            if(isVisible==false){
              postMessage(1, 3000);
            }
          }
        
        });
      }
    }else {
      topRightView.setFileName(config.getFileName());      
    }

    topLayout = new LinearLayout(this.activity);
    topLayout.setOrientation(LinearLayout.VERTICAL);
    
    if(AppUtils.hasActionBar()){
      topLayout.setPadding(0, 56, 0, 0);
    }else{
      topLayout.addView(topRightView);
    }    
    
    this.rightView = new ZoomControlView(this.activity, this.config);
    FrameLayout.LayoutParams rightParams = new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT,
        Gravity.RIGHT | Gravity.CENTER_VERTICAL);
      rightView.setLayoutParams(rightParams);
    
    // A non-negative forced position queues code 5 at once, so bars and system UI are hidden when
    // the looper first gets to it.
    if ((this.config != null) && this.config.getForcePosition() >= 0) {
      postMessage(5, 0);
    }
    
  }
	  
  /**
   * The message is obtained before removeMessages but is not yet queued, so only older copies are
   * removed. At most one message per code is pending, and each call restarts that timer. For
   * example, show() posts code 1 at 3000 ms; a second show 2000 ms later moves the hide to 5000 ms
   * from the first. A timeout of 0 sends at once, but the action still waits for the looper.
   */
  private void postMessage(int message, int timeoutMillis) {
    Message msg = this.handler.obtainMessage(message);
    
    this.handler.removeMessages(message);
    if (timeoutMillis != 0) {
      this.handler.sendMessageDelayed(msg, timeoutMillis);
    } else {
      this.handler.sendMessage(msg);
    }
  }

  /**
   * The three layout flags are always set, so content is laid out as if the bars were hidden and
   * does not jump when they toggle. visible=false adds low profile and hide-navigation, and
   * fullscreen also hides the status bar: (false, true) sets six flags, while (true, any) sets
   * only the three layout flags. It uses container without a null check, so attachTo must run
   * first.
   */
  private void setSystemUiFlags(boolean visible, boolean fullscreen){
    if(!AppUtils.supportsLayoutFlags()){
      return;
    }
    
    int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
    if(!visible){
      flags |= View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
      if(fullscreen){
        flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
      }
    }
    container.setSystemUiVisibility(flags);
  }
  
  /**
   * Any exception from the action bar is swallowed, so a failed show leaves things unchanged
   * without notice.
   */
  private void showActionBar(){
    try {
      if (AppUtils.hasActionBar() && activity.getActionBar() != null) {
        activity.getActionBar().show();
      }
    } catch (Exception e) {}
  } 
  
  /**
   * Hides system UI. Where layout flags are supported, showFullscreen decides whether the status
   * bar is hidden too. Otherwise it acts only when keepsSystemUi is false and the center overlay
   * is not visible: with an action bar it sets low profile, and without one it sets
   * hide-navigation if both navigation checks pass. showFullscreen has no effect on that path.
   */
  final void updateSystemUi(boolean showFullscreen){
    if(AppUtils.supportsLayoutFlags()){
      setSystemUiFlags(false, showFullscreen);
    }else {
      if((!AppUtils.keepsSystemUi(activity)) && (this.centerView==null || !this.centerView.isVisible())){

        if(AppUtils.hasActionBar()){
          if (this.container != null){ 
            if(AppUtils.supportsLowProfile()){
              this.container.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
            }else{
              this.container.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
            }
          }
        }else if(AppUtils.supportsHideNavigation() && container!=null){
          if(AppUtils.allowsHideNavigation()){
            this.container.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
          }
        }
        
      }
		}
	}
  
  /**
   * Reflects only the bottom bar; the other views are not consulted.
   */
  public  boolean isBarVisible(){
    return this.bottomBar.isShowing();
  }
  
  /**
   * Also called from ControlsHandler; exceptions are swallowed as in showActionBar.
   */
  final void hideActionBar(){
    try {
      if (AppUtils.hasActionBar() && activity.getActionBar() != null) {
        activity.getActionBar().hide();
      }
    } catch (Exception e) {}
  } 
  
  /**
   * Returns 0 when there is no bottom bar.
   */
  public float adjustSeekOffset(float delta) {
    if (this.bottomBar != null) {
      return this.bottomBar.adjustSeekOffset(delta);
    }
    return 0;
  }
  
  /**
   * The lock state lives in the top-right panel; this controller keeps no lock flag of its own.
   */
  public void toggleLock(){
    if(this.topRightView!=null){
      this.topRightView.toggleMode();
    }
  }

  public void setScaleMode(int mode){
    if(this.bottomBar!=null){
      this.bottomBar.setScaleMode(mode);
    }
  }
  
  /**
   * Restarts the 500 ms code-6 timer, so repeated calls within 500 ms keep the text up; when it
   * fires, the other views are dismissed as well.
   */
  public void showCenterMessage(Spannable text, float textSize){
  	if(this.centerView!=null){
      this.centerView.setText(text, textSize);
      this.centerView.show();
      postMessage(6, 500);
    }
  }
  
  public void setButtonListeners(View.OnClickListener prevListener, View.OnClickListener nextListener){
  	if(this.bottomBar!=null){
      this.bottomBar.setPrevNextListeners(prevListener, nextListener);
    }
  }
  
  /**
   * Gives the same view to all four overlays: the bar anchors to it, the center overlay uses it as
   * content, and the two side panels inflate their layouts from it.
   */
  public void setAnchorView(View view){

    this.anchorView = view;
    if (this.bottomBar != null) {
      this.bottomBar.setAnchorView(view);
    }
    if (this.centerView != null) {
      centerView.setContentView(view);
    }
    if (this.topRightView != null) {
      topRightView.inflateLayout(view);
    }
    if (this.rightView != null) {
      rightView.inflateLayout(view);
    }
  }
  
  /**
   * FrameLayout draws later children above earlier ones, so the right-side control is on top and
   * the bar at the bottom of the stack. This sets the container that setSystemUiFlags needs. The
   * listener that re-shows the controls when navigation returns is installed only where layout
   * flags are supported.
   */
  public void attachTo(FrameLayout container){
    
    this.container = container;
    this.container.addView(this.bottomBar);
    this.container.addView(this.centerView);
    this.container.addView(this.topLayout);
    this.container.addView(this.rightView);
    
    if(AppUtils.supportsLayoutFlags()){
      this.container.setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(this));
    }
  }
  
  /**
   * The same VideoView becomes the bar's player, replacing the control set in the constructor, and
   * the listener of both side panels.
   */
  public void setMediaPlayer(VideoView player){
    Log.e("", "[setMediaPlayer]=====================");
    if (bottomBar != null) {
      this.bottomBar.setPlayer(player);
    }
    if (topRightView != null) {
      topRightView.setControlListener(player);
    }
    if (rightView != null) {
      rightView.setListener(player);
    }
    Log.e("", "[setMediaPlayer] END=====================");
  }
  
  /**
   * A null listener is ignored, leaving any earlier listeners in place.
   */
  public void setControlListener(ControlListener listener){
    if(listener!=null){
      
      if(bottomBar!=null){
        this.bottomBar.setVisibilityListener(listener);
      }
      
      if(centerView!=null){
        this.centerView.setCallback(listener);
        
      }
      
      if(topRightView!=null){
        this.topRightView.setVisibilityListener(listener);
      }
      
      if(rightView != null) {
        this.rightView.setVisibilityListener(listener);
      }
    }
  }

  /**
   * Uses a 3000 ms auto-hide.
   */
  public void show(ControlVisibility visibilityMode){
    showMode(visibilityMode, 3000);
  }
  
  /**
   * A timeoutMillis of 0 makes UNLOCK_SHOW, LOCK_SHOW and SHOW_CENTER hide again right away.
   */
  public void showMode(ControlVisibility visibility, int timeoutMillis){
    
    // UNLOCK_SHOW: all controls shown, then auto-hide after timeoutMillis.
    switch(visibility){
    case UNLOCK_SHOW:
      // While center text is visible, the early return also skips the action bar, system UI and
      // bars.
      if(this.centerView!=null && this.centerView.isVisible()){
        //이경우에는 timeout을 갱신하지 않는다.!!
        return;
      }
      showActionBar();
      try{
        // Where layout flags are supported, only the layout bits are kept so the bars reappear.
        // Otherwise, unless keepsSystemUi, the action bar is shown again and the container is set
        // visible.
        if(AppUtils.supportsLayoutFlags()){
          this.setSystemUiFlags(true, false);
        }else if (!AppUtils.keepsSystemUi(this.activity) ) {
          if (AppUtils.hasActionBar() && this.activity.getActionBar() != null) {
            this.activity.getActionBar().show();
          }
          if (container != null) {
            if (AppUtils.supportsLowProfile()) {
              this.container.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
            else if(AppUtils.supportsHideNavigation()){
              this.container.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
          }
        }
      }catch(Exception e){}
      
      
      if(this.bottomBar!=null){
        this.bottomBar.show();
      }
      if(topRightView!=null){
        this.topRightView.show(false);
      }
      if(rightView != null) {
        this.rightView.show();
      }
      // Replaces any pending code-1 hide with one timed from now.
      this.postMessage(1, timeoutMillis);
      break;
    // Locked mode shows only the top-right panel in its locked form and hides the bar and zoom
    // control. updateSystemUi(false) hides navigation but keeps the status bar where layout flags
    // are supported.
    case LOCK_SHOW:
      if(this.centerView!=null && this.centerView.isVisible()){
        return;
      }
      this.showActionBar();
      this.updateSystemUi(false);
        
      if(this.bottomBar!=null){
        bottomBar.hide();
      }
      if(this.rightView != null) {
        rightView.hide();
      }
      if(this.topRightView!=null){
        this.topRightView.show(true);
      }
      this.postMessage(1, timeoutMillis);
      break;
    // Goes through code 1, so an open menu keeps the controls up.
    case HIDE:
      this.postMessage(1, 0);
      break;
    // Acts at once rather than through the handler, and hides the views even when a menu is open,
    // unlike code 5.
    case HIDE_WITHOUT_SYSTEMUI:
      this.hideActionBar();
      this.updateSystemUi(true);
      
      if(this.bottomBar!=null){
        bottomBar.hide();
      }
      
      if(topRightView!=null){
        this.topRightView.hide();                 
      }
      
      if(rightView != null) {
        rightView.hide();
      }
      break;
    // Leaves the bars alone; code 6 is posted even when there is no center view.
    case SHOW_CENTER:
      if(this.centerView!=null){
        this.centerView.show();
      }
      this.postMessage(6, timeoutMillis);
      break;
    }
  }

  /**
   * Defaults to a 500 ms hide delay.
   */
  public void showCenterText(String text, float textSize){
		showCenterText(text, textSize, 500);
	}
  
  /**
   * Same as showCenterMessage but for plain text, with a caller-chosen delay for the code-6 timer.
   */
  public void showCenterText(String text, float textSize, int hideDelay){
    if(this.centerView!=null){
      this.centerView.setText(text, textSize);
      this.centerView.show();
      this.postMessage(6, hideDelay);
    }
	}

	public void setLandscape(boolean landscape){
	  if (this.bottomBar != null) {
	    this.bottomBar.setLandscapeMode(landscape);
	  }
	  // Message 4 refreshes the file name and bar visibility once the orientation is set.
	  this.postMessage(4, 0);
	}

	/**
	 * false cancels a pending bar progress refresh; true restarts it after delayMillis.
	 */
	public void scheduleProgressUpdate(boolean show, int delayMillis){
	  if (!show) {
	    this.handler.removeMessages(2);
	  } else {
	    this.postMessage(2, delayMillis);
	  }
	}

	public void applySeekOffset(){
		if(this.bottomBar!=null){
			this.bottomBar.applySeekOffset();
		}
	}
	
	public void setBarEnabled(boolean enabled){
		if(this.bottomBar!=null){
			this.bottomBar.setEnabled(enabled);
		}
	}
	
	public void setSpeedStep(int step){
	  if(this.rightView!=null){
	    this.rightView.setValue(step);
	  }
	}
	
  /**
   * The hide runs only when the looper handles code 5, which replaces any pending copy.
   */
  public void scheduleHide(){
    this.postMessage(5, 0);
  }
  public void setCenterLocked(boolean locked){
    if(this.centerView!=null){
      this.centerView.setLocked(locked);
    }
  }

  /**
   * The bar's rewind button is refreshed afterwards through code 3.
   */
  public void setFullscreen(boolean fullscreen){
    if(this.bottomBar != null) {
      bottomBar.setFullscreen(fullscreen);
    }
    postMessage(3, 0);
  }
  
  /**
   * Unlike the other methods it does no null check, relying on the constructor having set
   * centerView.
   */
  public void resetCenter(){
  	this.centerView.updateDisplay();
  }
  
  
  public void cycleScaleMode(boolean advance){
    if(this.bottomBar!=null){
      this.bottomBar.cycleScaleMode(advance);
    }
  }
  
	public void updatePlayPauseIcon(){
		if(this.bottomBar!=null){
			this.bottomBar.updatePlayPauseIcon();
		}
	}

  public void setControlsEnabled(boolean enabled){
  	if(this.topRightView!=null){
  	  this.topRightView.setControlsEnabled(enabled);
  	}
    
  }
}
