package com.lantalia.mediaplayer;

/**
 * Header row; isHeader returning true makes the click handlers ignore it.
 */
public final class SubtitleHeader implements SubtitleListItem {
    private String label;

    public SubtitleHeader() {
        super();
    }

    @Override
    public final boolean isHeader() {
        return true;
    }

    public final String getLabel() {
        return this.label;
    }
}
