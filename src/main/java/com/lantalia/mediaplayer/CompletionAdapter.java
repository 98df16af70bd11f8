/*
 * Sets both the view's current state and its target state before calling the listener, so the
 * listener already sees the completed state.
 */
package com.lantalia.mediaplayer;

/**
 * End of media: the view records the completed state (5) and tells its listener.
 */
final class CompletionAdapter implements CompletionListener {
    final VideoView view;

    CompletionAdapter(VideoView view) {
        this.view = view;
    }

    @Override
    public void onCompletion() {
        view.playerState = 5;
        view.targetState = 5;
        if (view.completionListener != null) {
            view.completionListener.onCompletion();
        }
    }
}
