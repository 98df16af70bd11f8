/*
 * Listens for connection changes and acts only on an update. It builds a new FileBrowserFragment
 * for that connection and opens it under the connection's title through the owning fragment.
 */
package com.lantalia.mediaplayer.browser;

import com.lantalia.mediaplayer.ConnectionInfo;
import com.lantalia.mediaplayer.ConnectionListener;
import com.lantalia.mediaplayer.activity.MainActivity;

/**
 * Reacts only to updated connections by opening a file browser for that connection. Added and
 * cancelled events are ignored.
 */
final class ConnectionUpdateListener implements ConnectionListener {
	
	final FileBrowserFragment owner;

	ConnectionUpdateListener(FileBrowserFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onConnectionAdded(ConnectionInfo item) {}
	
	@Override
	public final void onConnectionUpdated(ConnectionInfo connectionInfo) {
		// Nothing is opened when the fragment is detached or hosted by another activity type.
		if(owner.getActivity()!=null && owner.getActivity() instanceof MainActivity) {

			// The thumbnail manager comes from MainActivity's static getter, not from the owner
			// fragment.
			FileBrowserFragment fileBrowserFragment = new FileBrowserFragment(connectionInfo, MainActivity.getThumbnailManager());

			owner.openFragment(fileBrowserFragment, connectionInfo.title);
		}
	}

	@Override
	public final void onDialogCancelled() {}
}
