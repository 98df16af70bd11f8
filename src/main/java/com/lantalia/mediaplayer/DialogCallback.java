package com.lantalia.mediaplayer;

/**
 * onDone receives the resume flag given to show; onCancel fires on cancel or when show fails.
 */
public interface DialogCallback {
    void onCancel();
    void onDone(boolean resume);
}
