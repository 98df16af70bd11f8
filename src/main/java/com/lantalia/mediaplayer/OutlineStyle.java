/*
 * Text span that draws characters as black outlines by switching the paint to stroke style.
 */
package com.lantalia.mediaplayer;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.CharacterStyle;

final class OutlineStyle extends CharacterStyle {
	private int color = Color.BLACK;

	public OutlineStyle() {
	}

	@Override
	public final void updateDrawState(TextPaint paint) {
		paint.setColor(this.color);
		paint.setStyle(Paint.Style.STROKE);
		// Clears the flag bits 0x08 and 0x10 and keeps all the others.
		paint.setFlags(paint.getFlags() & 0xFFFFFFE7);
	}
}
