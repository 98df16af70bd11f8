/*
 * Wraps a TextView so the layout can set each style option with its own call. The bold flag is
 * kept in a field because a typeface and a style are applied together, so changing either one
 * reapplies both. The padding setters change one side and keep the other three.
 */
package com.lantalia.mediaplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

/**
 * One text cell of RubyTextLayout: the whole subtitle, or one base or reading segment in ruby
 * mode. An image subtitle shows as a drawable above the (empty) text.
 */
public final class RubyTextCell extends TextView {
    /**
     * Remembered so that a later applyTypeface keeps bold instead of resetting to normal.
     */
    private boolean bold = false;

    public RubyTextCell(Context context) {
        super(context);
    }

    public final void applyTypeface(Typeface typeface) {
        setTypeface(typeface, this.bold ? Typeface.BOLD : Typeface.NORMAL);
    }

    public final void applyTextColor(int color) {
        setTextColor(color);
    }

    /**
     * It sets the same single text color as applyTextColor, so whichever of the two runs last
     * wins.
     */
    public final void applyAltTextColor(int color) {
        setTextColor(color);
    }

    public final void applyTextSize(float size) {
        setTextSize(size);
    }

    public final void applyBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public final void applyBold(boolean bold) {
        this.bold = bold;
        setTypeface(getTypeface(), bold ? Typeface.BOLD : Typeface.NORMAL);
    }

    /**
     * Without wrapping a long line runs on past the cell's width.
     */
    public final void applyWrapText(boolean wrap) {
        // With wrap true, horizontal scrolling goes off and the text breaks into lines within the
        // cell.
        setHorizontallyScrolling(!wrap);
    }

    public final void applyLineCount(int lines) {
        // Lines past this count are not shown, e.g. 2 shows at most two lines.
        setMaxLines(lines);
    }

    public final void applyVisible(boolean visible) {
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void applyPaddingLeft(int left) {
        setPadding(left, getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    public final void applyPaddingTop(int top) {
        setPadding(getPaddingLeft(), top, getPaddingRight(), getPaddingBottom());
    }

    /**
     * The height of one text line at the current size and spacing, not the height of the whole
     * view.
     */
    public final int getCellHeight() {
        return getLineHeight();
    }

    /**
     * Shows the bitmap with no text; null removes it.
     */
    public final void showImage(Bitmap bitmap) {
        if(bitmap == null) {
            // This clears the drawables on all four sides and leaves the text as it is.
            setCompoundDrawables(null, null, null, null);
            return;
        }

        // With the text emptied only the drawable shows, and the top slot places it above the
        // empty text area.
        setText("");
        // The drawable's bounds come from the bitmap's own size, with the density taken from the
        // resources.
        setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(getResources(), bitmap), null, null);
    }
}
