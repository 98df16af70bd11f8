/*
 * Caches the child views of one file-list row, found once on inflation and kept as the row's tag
 * for reuse.
 */
package com.lantalia.mediaplayer.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class FileViewHolder {
    ImageView icon;
    TextView title;
    TextView message;
    int position;
    LinearLayout emptyLayout;
    RelativeLayout itemLayout;
}
