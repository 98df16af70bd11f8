/*
 * When the expand button is clicked, sends a bare message with code 1001 through the controller's
 * messenger. It does nothing without a messenger, and a remote failure is only printed.
 */
package com.lantalia.mediaplayer;

import android.os.Message;
import android.os.RemoteException;
import android.view.View;

final class MessengerClickListener implements View.OnClickListener {
	final MediaController controller;
	
	MessengerClickListener(MediaController controller) {
		this.controller = controller;
	}
	
	public final void onClick(View v) {
		if (controller.messenger == null) return;
		Message msg = Message.obtain(null, 1001);
		try {
			controller.messenger.send(msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
