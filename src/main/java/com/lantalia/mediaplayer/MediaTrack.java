/*
 * Mutable record used by both the embedded and the external track paths. Its fields are
 * package-private, so only code in this package can change them after construction.
 */
package com.lantalia.mediaplayer;

/**
 * One audio or subtitle track. Embedded tracks come from the decoder's "id,language,type[,title]"
 * list; external ones from a subtitle file, with its format ("smi", "srt", ...).
 */
public class MediaTrack {
    boolean embedded;
    String id;
    String language;
    /** "Audio" or "Subtitle". */
    String type;
    String title;
    /**
     * Starts as "" rather than null, so equals calls on it cannot throw for tracks that never set
     * it; the .idx loader sets it to "idx".
     */
    String format = "";

    public MediaTrack(boolean embedded, String id, String language, String type, String title) {
        this.embedded = embedded;
        this.id = id;
        this.language = language;
        this.type = type;
        this.title = title;
    }
}
