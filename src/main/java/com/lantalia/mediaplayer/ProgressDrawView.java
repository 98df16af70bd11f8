/*
 * Draws a bar with a grey track across the full width and a blue rectangle from the left edge
 * whose width is the played fraction. setProgress stores the values and redraws, while
 * setDensityDpi changes the default height, so it requests a new layout instead.
 */
package com.lantalia.mediaplayer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The resume bar of a file list row: the played part (position / duration) over a grey track.
 */
public class ProgressDrawView extends View {
	private final Paint trackPaint = new Paint();
	private final Paint progressPaint = new Paint();
	private long position = 0;
	private long duration = 0;
	/**
	 * 160 is the baseline density, so 3 dp stays 3 px until setDensityDpi is called.
	 */
	private int densityDpi = 160;

	public ProgressDrawView(Context context) {
		this(context, null);
	}

	public ProgressDrawView(Context context, AttributeSet attrs) {
		super(context, attrs);
		trackPaint.setColor(Color.rgb(170, 170, 170));
		progressPaint.setColor(Color.rgb(84, 169, 235));
	}

	public final void setDensityDpi(int densityDpi) {
		this.densityDpi = densityDpi;
		requestLayout();
	}

	public final void setProgress(long position, long duration) {
		this.position = position;
		this.duration = duration;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A 3 dp bar unless the layout gives an exact height.
		int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
				? MeasureSpec.getSize(heightMeasureSpec) : Math.max(1, 3 * densityDpi / 160);
		// E.g. 480 dpi gives 9 px and 120 dpi gives 360 / 160 = 2 px, while below 54 dpi the
		// product drops to 0, so max keeps 1 px.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		canvas.drawRect(0, 0, width, getHeight(), trackPaint);
		// A zero duration draws only the track, which also avoids dividing by zero.
		if (duration > 0) {
			// Clamping makes a position past the end fill the whole bar and a negative one fill
			// nothing.
			long played = Math.min(Math.max(position, 0), duration);
			// Multiplying before dividing keeps the long arithmetic exact, e.g. width 300,
			// position 30000 and duration 120000 give 75 px.
			canvas.drawRect(0, 0, width * played / duration, getHeight(), progressPaint);
		}
	}
}
