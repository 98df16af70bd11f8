/*
 * Steps the stored aspect mode one place on each click and applies it: the settings value cycles
 * from 0 to 5 and wraps to 0, then the mode icon is refreshed and the player receives the new
 * mode.
 */
package com.lantalia.mediaplayer;

import android.view.View;

final class AspectModeClickListener implements android.view.View.OnClickListener {

    private final MediaControlView owner;
    
	AspectModeClickListener(MediaControlView view) {
		this.owner = view;
	}

	public final void onClick(View v) {
        int mode = owner.settings.getAspectMode();
        // Any value outside 0 to 4, such as 5 or a negative number, falls through to 0, so 5
        // becomes 0.
        if (mode == 0)
            owner.settings.setAspectMode(1);
        else if (mode == 1)
            owner.settings.setAspectMode(2);
        else if (mode == 2)
            owner.settings.setAspectMode(3);
        else if (mode == 3)
            owner.settings.setAspectMode(4);
        else if (mode == 4)
            owner.settings.setAspectMode(5);
        else
            owner.settings.setAspectMode(0);

        owner.updateModeIcon();
        owner.player.setAspectMode(owner.settings.getAspectMode());
    }
}
