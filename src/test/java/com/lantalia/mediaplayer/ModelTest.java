/*
 * Checks that ConnectionStore saves connections as they are added, and that a new store built on
 * the same context reads them back in a fixed order with every field intact. The store keeps its
 * entries in the "DICE_SETTINGS" preferences, under a count key and one numbered string per entry.
 * The last step writes such an entry directly, with a type number the loader must reject.
 */
package com.lantalia.mediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shared model: the connection store. */
@RunWith(RobolectricTestRunner.class)
public class ModelTest {

	private static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * The preferences file the store itself uses, so the test can plant raw entries for it to
	 * load.
	 */
	private static SharedPreferences settings() {
		return context().getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE);
	}

	@Test
	public void connectionStoreKeepsFieldsAndSortsLocalFirst() {
		ConnectionStore store = new ConnectionStore(context());
		// title = URL, host = port, path = user ID, user = password, password = server type
		store.add(new ConnectionInfo(SourceType.Ftp, "ftp.example.org", "2121", "joe", "pw", "UNIX", true, "UTF-8"));
		store.add(new ConnectionInfo(SourceType.Samba, "smb://nas/share", "guest", "secret", ""));
		store.add(new ConnectionInfo(SourceType.Local, "/sdcard/Movies"));
		store.add(new ConnectionInfo(SourceType.Http, "http://example.org/live.m3u8"));

		// This second store knows only what the first one wrote to preferences.
		ConnectionStore loaded = new ConnectionStore(context());
		assertEquals(4, loaded.count());
		// Added as Ftp, Samba, Local, Http, the entries must come back as Local, Samba, Ftp, Http.
		assertEquals(SourceType.Local, loaded.get(0).type);
		assertEquals("/sdcard/Movies", loaded.get(0).title);
		assertEquals(SourceType.Samba, loaded.get(1).type);
		assertEquals("guest", loaded.get(1).userId);
		assertEquals("secret", loaded.get(1).password);
		ConnectionInfo ftp = loaded.get(2);
		assertEquals(SourceType.Ftp, ftp.type);
		assertEquals("ftp.example.org", ftp.title);
		assertEquals("2121", ftp.port);
		assertEquals("joe", ftp.userId);
		assertEquals("pw", ftp.password);
		assertEquals("UNIX", ftp.serverType);
		assertTrue(ftp.passiveMode);
		assertEquals("UTF-8", ftp.encoding);
		assertEquals(SourceType.Http, loaded.get(3).type);
		assertEquals(1, loaded.countByType(SourceType.Local));

		// An entry with an unknown type number is dropped on load.
		settings().edit().putInt("DiceConnectionInfoCount", 5)
				.putString("DiceConnectionInfo4", "99 | x |  |  |  |  | false | ").commit();
		// The count now says 5, but the fifth entry (index 4) carries type 99, so the loaded count
		// stays at 4.
		assertEquals(4, new ConnectionStore(context()).count());
	}
}
