/*
 * A section label in the subtitle list. Because isHeader returns true, the click handlers skip it.
 */
package com.lantalia.mediaplayer;

public final class SubtitleHeader implements SubtitleListItem {
    private String label;

    public SubtitleHeader(String label) {
        super();
        this.label = label;
    }

    @Override
    public final boolean isHeader() {
        return true;
    }

    public final String getLabel() {
        return this.label;
    }
}
