/*
 * A subtitle line with its start time in milliseconds. A null text becomes an empty string, and
 * getText returns a new copy on each call.
 */
package com.lantalia.mediaplayer;

public final class SubtitleEntry {
    private int timeMs;
    private String text;

    public SubtitleEntry(int timeMs, String text) {
        super();
        this.text = null;
        this.timeMs = timeMs;
        if(this.text == null) {
            this.text = "";
        }

        if(text != null) {
            this.text = text;
        }
    }

    public final int getTimeMs() {
        return this.timeMs;
    }

    public final String getText() {
        return new String(this.text);
    }
}
