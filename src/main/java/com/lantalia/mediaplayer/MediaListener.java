/*
 * Callbacks for changes to the current path, the prepared state and the seeking state.
 */
package com.lantalia.mediaplayer;

public interface MediaListener {
    void onPathChanged(String path);

    void onPreparedChanged(boolean prepared);

    void onSeekChanged(boolean seeking);
}
