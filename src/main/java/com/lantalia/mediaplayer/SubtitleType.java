/*
 * Kinds of subtitle source. For IMAGE, the expiry check hides by position rather than by text.
 */
package com.lantalia.mediaplayer;

public enum SubtitleType {
    NONE,
    SMI,
    SRT,
    ASS,
    IMAGE
}
