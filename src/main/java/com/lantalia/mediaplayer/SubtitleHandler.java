/*
 * Forwards VideoView's subtitle callbacks to the activity's shared state. The PlaybackTimer in
 * activity.playbackThread gets seek, index and text events, and the subtitle view's visibility
 * follows show and hide. Every call checks its target for null first, since either the thread or
 * the view may be null when a callback arrives.
 */
package com.lantalia.mediaplayer;

import android.view.View;

/**
 * The player's subtitle events from VideoView: seeks and embedded text go to the current
 * PlaybackTimer (text only while subtitles are on), show and hide toggle the subtitle view.
 */
final class SubtitleHandler implements SubtitleUpdateListener {
    final PlayerActivity activity;

    SubtitleHandler(PlayerActivity activity) {
        this.activity = activity;
    }

    public final void onSeekCompleted() {
        if (activity.playbackThread != null) {
            activity.playbackThread.notifySeekCompleted();
        }
    }

    public final void onSubtitleIndexChanged(int subtitleIndex) {
        if (activity.playbackThread != null) {
            activity.playbackThread.setSubtitleIndex(subtitleIndex);
        }
    }

    public final void onSubtitleText(byte[] subtitleText) {
        if (activity.player.isSubtitleVisible() && activity.playbackThread != null) {
            activity.playbackThread.setSubtitleText(subtitleText);
            // The bytes are decoded with the platform default charset only to size the margin; the
            // timer is handed the raw bytes.
            PlayerActivity.adjustSubtitleMargin(activity, new String(subtitleText));
        }
    }

    public final void onSubtitleShow() {
        if (activity.subtitleView != null) {
            activity.subtitleView.setVisibility(View.VISIBLE);
        }
    }

    public final void onSubtitleHide() {
        if (activity.subtitleView != null) {
            activity.subtitleView.setVisibility(View.INVISIBLE);
        }
    }

    public final void onSubtitleClear() {}
}
