/*
 * Caches the title view of one simple-list row, kept as its tag.
 */
package com.lantalia.mediaplayer.adapter;

import android.widget.TextView;

final class ListViewHolder {
    TextView title;
    int position;
}
