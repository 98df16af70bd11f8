/*
 * Confirm handler of the decode-mode dialog. It reads the shared forceCodec field, substitutes
 * DEFAULT when nothing was chosen, closes the dialog and plays the item at the fragment's
 * currentPosition.
 */
package com.lantalia.mediaplayer.browser;

import android.content.DialogInterface;

import com.lantalia.mediaplayer.DecodeMode;

/**
 * Starts playback with the chosen decode mode. If no mode was picked (UNKNOWN), it uses DEFAULT.
 */
final class CodecConfirmListener implements DialogInterface.OnClickListener {

	final FileBrowserFragment owner;

	CodecConfirmListener(FileBrowserFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		if(owner.forceCodec == DecodeMode.UNKNOWN)
			owner.forceCodec = DecodeMode.DEFAULT;
		// The dialog is dismissed before playback starts.
		dialog.dismiss();
		owner.play(owner.currentPosition);
	}
}
