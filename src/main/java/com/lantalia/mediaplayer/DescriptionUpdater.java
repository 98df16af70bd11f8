/*
 * Runs on the description view's thread and fills that view with the description of the list item
 * at the loader's position, parsed as HTML. A null description is shown as empty text.
 */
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
        String description;
        try {
            description = ((FileItem)applier.loader.manager.items
                    .get(applier.loader.position)).getDescription();
            if(description == null) {
                description = "";
            }
            applier.loader.descriptionView.setText(
                    Html.fromHtml(description),TextView.BufferType.SPANNABLE);
        } catch(Exception e) {
        }
    }
}
