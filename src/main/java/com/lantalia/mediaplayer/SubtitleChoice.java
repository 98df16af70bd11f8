/*
 * A row in the subtitle list that can be chosen. It is either the none row, built without a track,
 * or a track together with its index among the listed tracks of one kind. The selectable flag
 * marks choices that may be checked together, and the two-argument track constructor leaves it
 * false.
 */
package com.lantalia.mediaplayer;

public final class SubtitleChoice implements SubtitleListItem {
    public boolean isDefault;
    public boolean isNone;
    public boolean selectable;
    public int trackIndex;
    public MediaTrack track;
    final SubtitleSelectDialog dialog;

    public SubtitleChoice(SubtitleSelectDialog dialog) {
        super();
        this.isDefault = false;
        this.selectable = false;
        this.dialog = dialog;
        // For the none row, trackIndex and track keep their defaults of 0 and null.
        this.isNone = true;
    }

    public SubtitleChoice(SubtitleSelectDialog dialog, int trackIndex, MediaTrack track) {
        super();
        this.isDefault = false;
        this.selectable = false;
        this.dialog = dialog;
        this.setup(trackIndex, track, false);
    }

    public SubtitleChoice(SubtitleSelectDialog dialog, int trackIndex, MediaTrack track, boolean selectable) {
        super();
        this.isDefault = false;
        this.selectable = false;
        this.dialog = dialog;
        this.setup(trackIndex, track, selectable);
    }

    /**
     * Shared by both track constructors. It also clears isNone.
     */
    private void setup(int trackIndex, MediaTrack track, boolean selectable) {
        this.selectable = selectable;
        this.trackIndex = trackIndex;
        this.track = track;
        this.isNone = false;
    }

    @Override
    public final boolean isHeader() {
        return false;
    }
}
