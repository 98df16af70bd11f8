/*
 * Each tap in the list overwrites owner.forceCodec, so the last tap before confirming wins. List
 * positions must line up with DecodeMode's numeric values.
 */
package com.lantalia.mediaplayer.browser;

import android.content.DialogInterface;

import com.lantalia.mediaplayer.DecodeMode;

/**
 * Stores the picked index as the forced decode mode through DecodeMode.fromValue.
 */
final class CodecChoiceListener implements DialogInterface.OnClickListener {

	final FileBrowserFragment owner;

	CodecChoiceListener(FileBrowserFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.forceCodec = DecodeMode.fromValue(which);
	}
}
