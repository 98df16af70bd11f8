package com.lantalia.mediaplayer;

/**
 * Handles the result of the subtitle file browser and resumes playback either way.
 */
final class SubtitleCallback
        implements FileBrowserCallback
{
    final PlayerActivity activity;

    SubtitleCallback(PlayerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCancel()
    {
        if ((this.activity.player != null) && (this.activity.player.getMediaInfo() != null))
        {
            // Cancelling stores an empty subtitle path.
            this.activity.player.getMediaInfo().setSubtitlePath("", true);
        }

        if (this.activity.videoView != null)
        {
            this.activity.videoView.play();
        }
    }

    @Override
    public void onFileSelected(String fn)
    {
        // The running timer is stopped and dropped first, so that only one subtitle timer is ever
        // live.
        if ((this.activity.playbackThread != null))
        {
            this.activity.playbackThread.cancel();
            this.activity.playbackThread = null;
        }

        if ((this.activity.player != null) && (this.activity.player.getMediaInfo() != null))
        {
            // The path is set before getSubtitleSource() is read for the new timer.
            this.activity.player.getMediaInfo().setSubtitlePath(fn, true);
        }

        this.activity.playbackThread =
                new PlaybackTimer(this.activity.player.getSubtitleSource(),
                        this.activity.videoView,
                        this.activity.subtitleView,
                        this.activity.player);
        // The frame listener is attached before the thread starts, so the first frames reach it.
        this.activity.playbackThread.setOnFrameListener(this.activity.onFrameListener);

        this.activity.player.onSubtitleChanged();

        new Thread(this.activity.playbackThread).start();

        if (this.activity.videoView != null)
        {
            this.activity.videoView.play();
        }
    }
}
