/*
 * The contract for a settings page: createView inflates or fills a view, and setListener supplies
 * the change callback.
 */
package com.lantalia.mediaplayer.settings;

import android.view.View;

public interface SettingsPanel {
	View createView(View panelView);

	void setListener(SettingsListener listener);
}
