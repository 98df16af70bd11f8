/*
 * Handles the outcome of a subtitle file browse for a PlayerActivity. Cancelling records an empty
 * subtitle path and resumes the video. Choosing a file stops any running PlaybackTimer, stores the
 * path on the current file item, then builds, wires and starts a fresh timer on its own thread
 * before resuming the video.
 */
package com.lantalia.mediaplayer;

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
        if ((this.activity.player != null) && (this.activity.player.getFileItem() != null))
        {
            // An empty path is stored with the same flag as a chosen file.
            this.activity.player.getFileItem().addSubtitle("", true);
        }

        if (this.activity.videoView != null)
        {
            this.activity.videoView.start();
        }
    }

    @Override
    public void onFileSelected(String path)
    {
        if ((this.activity.playbackThread != null))
        {
            // The old timer is stopped and dropped before a new one is built, so playbackThread
            // holds at most one timer.
            this.activity.playbackThread.stop();
            this.activity.playbackThread = null;
        }

        if ((this.activity.player != null) && (this.activity.player.getFileItem() != null))
        {
            // The path is set before the new timer reads it.
            this.activity.player.getFileItem().addSubtitle(path, true);
        }

        if (this.activity.player != null)
        {
            this.activity.playbackThread =
                    new PlaybackTimer(this.activity.player.getContext(),
                            this.activity.videoView,
                            this.activity.subtitleView,
                            this.activity.player);
            // The listener is attached before the thread starts, so the first frames reach it.
            this.activity.playbackThread.setListener(this.activity.subtitleLoadListener);

            // Runs after the timer is built and before its thread starts.
            this.activity.player.clearSubtitleSelection();

            new Thread(this.activity.playbackThread).start();
        }

        if (this.activity.videoView != null)
        {
            this.activity.videoView.start();
        }
    }
}
