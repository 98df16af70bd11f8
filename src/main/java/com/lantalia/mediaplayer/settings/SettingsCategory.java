/*
 * Names each settings page. SettingsDialog.show picks the panel class and title from it.
 */
package com.lantalia.mediaplayer.settings;

public enum SettingsCategory {
	DISPLAY,
	SUBTITLE,
	SUBTITLE_TEXT,
	GESTURE,
	SEEK,
	AUDIO
}
