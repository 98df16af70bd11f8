/*
 * Common type for path list rows, separating header rows from path rows.
 */
package com.lantalia.mediaplayer;

public interface ListEntry {

    boolean isHeader();
    
}
