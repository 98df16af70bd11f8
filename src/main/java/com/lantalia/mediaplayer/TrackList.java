/*
 * Counts and looks up media tracks by type and by whether they are embedded, skipping null
 * entries.
 */
package com.lantalia.mediaplayer;

import java.util.Vector;

/**
 * Holds MediaTrack entries in a Vector; entries may be null.
 */
public final class TrackList {
    
    Vector<MediaTrack> tracks = new Vector<>();
    
    /**
     * Counts non-null tracks whose type equals the argument exactly. E.g. for [Audio, null,
     * Subtitle embedded, Subtitle external], countType("Subtitle") is 2 and countTypeFlagged(true,
     * "Subtitle") is 1.
     */
    public final int countType(String type) {
        
        int result = 0;
        for(int index = 0; index < tracks.size(); ++index) {
            MediaTrack track = tracks.get(index);
            if(track != null && track.type.equals(type)) {
                result++;
            }
        }
        
        return result;
    }
    
    public final int countTypeFlagged(boolean embedded, String type) {
        
        int result = 0;
        for(int index = 0; index < tracks.size(); ++index) {
            MediaTrack track = tracks.get(index);
            if(track != null && track.type.equals(type)
                    && track.embedded == embedded) {
                result++;
            }
        }
        
        return result;
    }
    
    /**
     * May return null for a null entry; an index outside the Vector throws
     * ArrayIndexOutOfBoundsException.
     */
    public final MediaTrack getTrack(int index) {
        return tracks.get(index);
    }
    
    /**
     * Returns the entry only when it is a "Subtitle" track with the requested embedded flag, and
     * null otherwise; an out-of-range index still throws.
     */
    public final MediaTrack getSubtitleTrack(int index, boolean embedded) {
        
        MediaTrack track = tracks.get(index);
        if(track == null || !track.type.equals("Subtitle")
                || track.embedded != embedded) {
            return null;
        } else {
            return track;
        }
    }
    
    public final void clear() {
        if(tracks != null) {
            tracks.clear();
        }
    }
    
    /**
     * Appends at the end and accepts null; Vector.add always returns true.
     */
    public final boolean addTrack(MediaTrack track) {
        return tracks.add(track);
    }
}
