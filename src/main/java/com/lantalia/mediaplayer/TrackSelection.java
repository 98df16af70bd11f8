/*
 * Mutable holder for the subtitle choice; SubtitleSelectHandler reads embedded and firstIndex to
 * hand an embedded track to the decoder.
 */
package com.lantalia.mediaplayer;

/**
 * The chosen subtitle tracks: embedded or external, and up to two indexes (-1 for none).
 */
public class TrackSelection {
    boolean embedded;
    int firstIndex;
    int secondIndex;

    public TrackSelection(boolean embedded, int firstIndex, int secondIndex) {
        this.embedded = embedded;
        this.firstIndex = firstIndex;
        this.secondIndex = secondIndex;
    }
}
