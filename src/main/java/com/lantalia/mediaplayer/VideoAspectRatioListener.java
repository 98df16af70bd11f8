/*
 * Receives a sample aspect ratio as numerator and denominator.
 */
package com.lantalia.mediaplayer;

public abstract interface VideoAspectRatioListener {
	public abstract void onVideoAspectRatioChanged(int sarNum, int sarDen);
}
