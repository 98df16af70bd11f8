/*
 * Finishes the PlayerActivity and cancels the dialog when the back key reaches a dialog;
 * LoadingDialog installs it when no key listener is given.
 */
package com.lantalia.mediaplayer;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener
  implements DialogInterface.OnKeyListener
{
  private final PlayerActivity activity;

  BackKeyListener(PlayerActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      try
      {
        this.activity.finish();
      } catch (Exception ex) { }

      dialog.cancel();
    }
    // Returning false leaves the key event unconsumed.
    return false;
  }
}
