/*
 * Calls refreshLock only when the flags equal SYSTEM_UI_FLAG_VISIBLE (0), that is, with every hide
 * flag cleared; a partial hide is ignored.
 */
package com.lantalia.mediaplayer;

import android.view.View;

/**
 * When the system bars come back, the controls show with them.
 */
final class SystemUiVisibilityAdapter implements View.OnSystemUiVisibilityChangeListener {
    final VideoView view;

    SystemUiVisibilityAdapter(VideoView view) {
        this.view = view;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
            view.refreshLock();
        }
    }
}
