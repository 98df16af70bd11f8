package com.lantalia.mediaplayer;

import android.text.Html;
import android.widget.TextView;


final class DescriptionUpdater implements Runnable {
    final ThumbnailApplier applier;

    DescriptionUpdater(ThumbnailApplier applier) {
        this.applier = applier;
    }

    @Override
    public final void run() {
        String s;
        try {
            s = ((FileItem)applier.loader.outer.items
                    .get(applier.loader.position)).getDescription();
            // A null description shows as empty text; any exception leaves the view unchanged.
            if(s == null) {
                s = "";
            }
            applier.loader.descriptionView.setText(
                    Html.fromHtml(s),TextView.BufferType.SPANNABLE);
        } catch(Exception e) {
        }
    }
}
