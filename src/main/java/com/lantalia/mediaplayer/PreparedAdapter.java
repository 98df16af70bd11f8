/*
 * Copies the prepared engine's video size and capability flags into the view's fields before the
 * view's own listener is called, so that listener already sees them. Start is called last, after
 * the pending seek and the listener have run.
 */
package com.lantalia.mediaplayer;

/**
 * The player is prepared: the view takes the video size, enables the controls, applies a pending
 * seek, tells its own listener and starts if a start was requested before.
 */
final class PreparedAdapter implements PreparedListener {
    final VideoView view;

    PreparedAdapter(VideoView view) {
        this.view = view;
    }

    @Override
    public void onPrepared(PlayerEngine mp, int info, byte[] data) {
        // 2 is the prepared state, which isInPlaybackState accepts.
        view.playerState = 2;
        view.canPauseFlag = true;
        view.canSeekBackwardFlag = true;
        view.canSeekForwardFlag = true;
        view.videoWidth = mp.getVideoWidth();
        view.videoHeight = mp.getVideoHeight();
        // A zero width or height leaves the holder's size as it was instead of fixing a zero-size
        // surface.
        if (view.videoWidth > 0 && view.videoHeight > 0) {
            view.getHolder().setFixedSize(view.videoWidth, view.videoHeight);
        }
        if (view.mediaController != null) {
            view.mediaController.setBarEnabled(true);
        }
        // 0 means nothing is pending, so no seek is issued and playback begins where the engine
        // places it.
        int seekPosition = view.pendingSeekPosition;
        if (seekPosition != 0) {
            view.seekTo(seekPosition);
        }
        if (view.videoListener != null) {
            view.videoListener.onPrepared(mp, info, data);
        }
        // Starting after the seek means a requested start begins at the pending position rather
        // than before it.
        if (view.targetState == 3) {
            view.start();
        }
    }
}
