/*
 * Common type of list rows. isHeader separates section labels from choices.
 */
package com.lantalia.mediaplayer;

public interface SubtitleListItem {
    boolean isHeader();
}
