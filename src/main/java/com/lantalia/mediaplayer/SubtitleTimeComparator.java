/*
 * Orders subtitle entries by start time, earliest first, and equal times compare as 0. It compares
 * the times directly rather than subtracting them. Non-entries cause a ClassCastException.
 */
package com.lantalia.mediaplayer;

import java.util.Comparator;

final class SubtitleTimeComparator implements Comparator {
    SubtitleTimeComparator() {
        super();
    }

    @Override
    public final int compare(Object first, Object second) {
        int firstTime = ((SubtitleEntry)first).getTimeMs();
        int secondTime = ((SubtitleEntry)second).getTimeMs();
        if(firstTime < secondTime) {
            return -1;
        }

        if(firstTime > secondTime) {
            return 1;
        }

        return 0;
    }
}
