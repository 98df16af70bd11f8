/*
 * Has no methods, so seek completion reaches subtitle listeners instead.
 */
package com.lantalia.mediaplayer;

public abstract interface SeekCompleteListener {
	}
