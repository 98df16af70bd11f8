/*
 * Builds and shows a modal progress dialog whose theme and spinner layout depend on whether
 * DeviceUtils reports a TV, set-top box or tablet. Both factory methods end in
 * createWithKeyListener; create passes a null listener, which is then replaced by a
 * BackKeyListener, so the back key still closes the player. The result is null when show throws,
 * so callers must check it before dismissing.
 */
package com.lantalia.mediaplayer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public final class LoadingDialog extends Dialog
{
  private LoadingDialog(Context context, int theme)
  {
    super(context, theme);
  }

  public static LoadingDialog create(Context context, CharSequence message) {
    return createWithKeyListener(context, message, null);
  }

  public static LoadingDialog createWithKeyListener(Context context, CharSequence message, DialogInterface.OnKeyListener keyListener)
  {
    LoadingDialog dialog = null;
    int theme = 0;

    if (keyListener == null) {
      // The cast requires context to be a PlayerActivity whenever no listener is supplied; any
      // other Context throws ClassCastException here.
      keyListener = new BackKeyListener((PlayerActivity)context);
    }
    if ((DeviceUtils.isTvDevice() == true) || (DeviceUtils.isSetTopBox() == true)) {
      theme = R.style.LoadingDialog_Tv;
    }
    else {
      if (DeviceUtils.isTablet() == true) {
        theme = R.style.LoadingDialog_Large;
      }
      else {
        theme = R.style.LoadingDialog;
      }
    }
    dialog = new LoadingDialog(context, theme);

    dialog.setTitle(message);
    dialog.setContentView(R.layout.loading_dialog);

    // Not cancelable, so the back key acts only through the key listener installed below.
    dialog.setCancelable(false);

    dialog.setOnCancelListener(null);
    dialog.setOnKeyListener(keyListener);

    // On large screens the spinner is centered with FrameLayout params; on phones it is added with
    // plain wrap-content params.
    if ((DeviceUtils.isTvDevice() == true) || (DeviceUtils.isSetTopBox() == true) ||
        (DeviceUtils.isTablet() == true)) {
      FrameLayout.LayoutParams lParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
      dialog.addContentView(new ProgressBar(context), lParam);
    }
    else {
      ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      dialog.addContentView(new ProgressBar(context), lParams);
    }

    try
    {
      dialog.show();
    } catch (Exception ex) {
      dialog = null;
    }

    return dialog;
  }

  @Override
  public void dismiss() {
    super.dismiss();
  }
}
