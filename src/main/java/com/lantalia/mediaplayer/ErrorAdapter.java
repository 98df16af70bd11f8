/*
 * Both states become -1 before the listener runs. With no listener, the error is reported as
 * unhandled by returning false.
 */
package com.lantalia.mediaplayer;

/**
 * A player error puts the view in the error state; its listener decides whether it is handled.
 */
final class ErrorAdapter implements ErrorListener {
    final VideoView view;

    ErrorAdapter(VideoView view) {
        this.view = view;
    }

    @Override
    public boolean onError(int what, int extra) {
        view.playerState = -1;
        view.targetState = -1;
        if (view.errorListener != null) {
            // what and extra are passed through unchanged.
            return view.errorListener.onError(what, extra);
        }
        return false;
    }
}
