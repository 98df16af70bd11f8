/*
 * Holds the data for one image subtitle. getBitmap hands the whole object to SubtitleImageParser,
 * parses the header from offset 0 of data and returns the bitmap the parser built.
 */
package com.lantalia.mediaplayer;

import android.graphics.Bitmap;

/**
 * One image subtitle from VobSubtitle.getFrame(): its start and end in ms and the picture in the
 * layout SubtitleImageParser reads. The native code fills the fields.
 */
public final class VobSubtitleFrame {
    int cur;
    int end;
    byte[] data;

    public final int getCur() {
        return this.cur;
    }

    public final int getEnd() {
        return this.end;
    }

    /**
     * Null when the data does not hold a valid picture.
     */
    public final Bitmap getBitmap() {
        try {
            SubtitleImageParser parser = new SubtitleImageParser(this);
            parser.parseHeader(this.data, 0);
            return parser.bitmap;
        }
        catch(Exception e) {
            return null;
        }
    }
}
