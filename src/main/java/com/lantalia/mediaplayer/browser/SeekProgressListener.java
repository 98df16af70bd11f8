/*
 * Keeps a time label in step with a seek bar as it moves, turning the bar's progress into a
 * position within the fragment's duration; touch start and stop need no handling.
 */
package com.lantalia.mediaplayer.browser;

import android.widget.SeekBar;
import android.widget.TextView;

import com.lantalia.mediaplayer.support.MediaUtils;

final class SeekProgressListener implements SeekBar.OnSeekBarChangeListener {

	final FileBrowserFragment owner;
	private final TextView label;

	SeekProgressListener(FileBrowserFragment owner, TextView label) {
		this.owner = owner;
		this.label = label;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Progress is read as a percentage of durationSeconds, and multiplying before the integer
		// division keeps precision, e.g. 3600 at progress 25 gives 900, shown as 00:15:00.
		long pos = owner.durationSeconds * progress / 100;
		if (label != null) {
			label.setText(MediaUtils.formatDuration(pos));
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {}
}
