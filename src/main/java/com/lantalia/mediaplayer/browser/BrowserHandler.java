/*
 * Main-thread message handler shared by FileBrowserFragment and its load thread. LOAD_REMOTE_FILES
 * replaces any open loading dialog and starts the thread. Any other message closes the dialog;
 * then LOADED refreshes the list and the two error codes show their dialogs. The loading dialog's
 * key listener is this handler, so Back can interrupt the running thread.
 */
package com.lantalia.mediaplayer.browser;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.lantalia.mediaplayer.LoadingDialog;

/**
 * Runs the remote loads of the file browser: message 4 (LOAD_REMOTE_FILES) shows the loading dialog
 * and starts the load thread, the other codes are RemoteLoadRunnable's results. Back on the
 * loading dialog interrupts the load.
 */
final class BrowserHandler extends Handler implements DialogInterface.OnKeyListener {
	static final int LOAD_REMOTE_FILES	= 4;
	static final int LOADED				= 5;
	static final int CONNECTION_ERROR	= 6;
	static final int LOAD_ERROR			= 7;

	final FileBrowserFragment owner;

	BrowserHandler(FileBrowserFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Messages that arrive after the fragment has lost its activity are dropped, since the
		// dialogs need that activity as their context.
		if (owner.getActivity() == null) return;
		if (msg.what == LOAD_REMOTE_FILES) {
			if (owner.loadingDialog != null) owner.loadingDialog.dismiss();
			owner.loadingDialog = LoadingDialog.createWithKeyListener(owner.getActivity(), "", this);
			owner.startLoadThread();
			return;
		}
		if (owner.loadingDialog != null) {
			owner.loadingDialog.dismiss();
			owner.loadingDialog = null;
		}
		switch (msg.what) {
		case LOADED:
			owner.refreshAdapter();
			break;
		case CONNECTION_ERROR:
			owner.showConnectionError();
			break;
		case LOAD_ERROR:
			owner.showLoadError();
			break;
		}
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && owner.loadThread != null) {
			owner.loadThread.interrupt();
			owner.clearLoadThread();
			dialog.dismiss();
		}
		// Returning false leaves the key unconsumed, so the dialog still handles it itself.
		return false;
	}
}
