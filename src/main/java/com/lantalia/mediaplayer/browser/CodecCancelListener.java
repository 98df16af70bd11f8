/*
 * Cancel handler for the decode-mode dialog. It writes UNKNOWN into the fragment's shared
 * forceCodec field, which CodecChoiceListener and CodecConfirmListener also write and read.
 */
package com.lantalia.mediaplayer.browser;

import android.content.DialogInterface;

import com.lantalia.mediaplayer.DecodeMode;

/**
 * On cancel, the decode choice is reset to UNKNOWN, so a later confirm falls back to DEFAULT.
 */
final class CodecCancelListener implements DialogInterface.OnCancelListener {

	final FileBrowserFragment owner;

	CodecCancelListener(FileBrowserFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		owner.forceCodec = DecodeMode.UNKNOWN;
	}
}
