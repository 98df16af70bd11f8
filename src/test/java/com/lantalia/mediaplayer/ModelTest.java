package com.lantalia.mediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** The shared model: stored types and modes, per-file state, the connection store, media rules, buckets. */
@RunWith(RobolectricTestRunner.class)
public class ModelTest {

	private static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	private static SharedPreferences settings() {
		return context().getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE);
	}

	@Test
	public void storedNumbersMapBackAndUnknownOnesAreRejected() {
		for (SourceType t : SourceType.values())
			assertEquals(t, SourceType.fromValue(t.getValue()));
		assertEquals(0, SourceType.Local.getValue());
		assertThrows(IllegalArgumentException.class, () -> SourceType.fromValue(99));

		assertEquals(DecodeMode.UNKNOWN, DecodeMode.fromValue(-1));
		assertEquals(DecodeMode.DEFAULT, DecodeMode.fromValue(0));
		for (DecodeMode m : DecodeMode.values())
			assertEquals(m, DecodeMode.fromValue(m.getValue()));
		assertEquals(DecodeMode.UNKNOWN, DecodeMode.fromValue(7));
	}

	@Test
	public void fileStateIsReadBackByANewItemForThePath() {
		FileItem item = new FileItem("/sdcard/Movies/clip.mp4", context());
		item.setPlayPosition(65000L, true);
		item.setDuration(1500000L, true);
		item.setPlaybackSpeed(3, true);
		item.addSubtitle("/sdcard/Movies/clip.smi", true);

		FileItem again = new FileItem("/sdcard/Movies/clip.mp4", context());
		assertEquals(65000L, again.getPlayPosition());
		assertEquals(1500000L, again.getDuration());
		assertEquals(3, again.getControlTimeout());
		assertEquals("clip.mp4", again.getName());

		FileItem other = new FileItem("/sdcard/Movies/other.mp4", context());
		assertEquals(0L, other.getPlayPosition());
		assertEquals(0L, other.getDuration());
	}

	@Test
	public void connectionStoreKeepsFieldsAndSortsLocalFirst() {
		ConnectionStore store = new ConnectionStore(context());
		// title = URL, host = port, path = user ID, user = password, password = server type
		store.add(new ConnectionInfo(SourceType.Ftp, "ftp.example.org", "2121", "joe", "pw", "UNIX", true, "UTF-8"));
		store.add(new ConnectionInfo(SourceType.Samba, "smb://nas/share", "guest", "secret", ""));
		store.add(new ConnectionInfo(SourceType.Local, "/sdcard/Movies"));
		store.add(new ConnectionInfo(SourceType.Http, "http://example.org/live.m3u8"));

		ConnectionStore loaded = new ConnectionStore(context());
		assertEquals(4, loaded.count());
		assertEquals(SourceType.Local, loaded.get(0).type);
		assertEquals("/sdcard/Movies", loaded.get(0).title);
		assertEquals(SourceType.Samba, loaded.get(1).type);
		assertEquals("guest", loaded.get(1).path);
		assertEquals("secret", loaded.get(1).user);
		ConnectionInfo ftp = loaded.get(2);
		assertEquals(SourceType.Ftp, ftp.type);
		assertEquals("ftp.example.org", ftp.title);
		assertEquals("2121", ftp.host);
		assertEquals("joe", ftp.path);
		assertEquals("pw", ftp.user);
		assertEquals("UNIX", ftp.password);
		assertTrue(ftp.passiveMode);
		assertEquals("UTF-8", ftp.encoding);
		assertEquals(SourceType.Http, loaded.get(3).type);
		assertEquals(1, loaded.countByType(SourceType.Local));

		// An entry with an unknown type number is dropped on load.
		settings().edit().putInt("DiceConnectionInfoCount", 5)
				.putString("DiceConnectionInfo4", "99 | x |  |  |  |  | false | ").commit();
		assertEquals(4, new ConnectionStore(context()).count());
	}

	@Test
	public void mediaFileRuleAndExtensionDefaults() {
		assertTrue(AppUtils.isMediaFile(context(), "Clip.MKV", false));
		assertFalse(AppUtils.isMediaFile(context(), "song.mp3", false));
		assertTrue(AppUtils.isMediaFile(context(), "song.mp3", true));
		assertFalse(AppUtils.isMediaFile(context(), "clip.smi", true));

		AppUtils.initFileExtensions(context());
		assertEquals(DecodeMode.STOCK.getValue(), settings().getInt("FileExtension_mp4", -1));
		assertEquals(DecodeMode.SOFTWARE.getValue(), settings().getInt("FileExtension_wmv", -1));
		assertEquals(DecodeMode.SOFTWARE, AppUtils.getDecodeMode(context(), "movie.WMV"));
		assertEquals(DecodeMode.DEFAULT, AppUtils.getDecodeMode(context(), "noextension"));
	}

	@Test
	public void bucketsGroupMediaStoreVideosByFolder() {
		// The device's media store, holding three videos in two folders.
		BrowseSourcesTest.VideoProvider.videos.clear();
		BrowseSourcesTest.VideoProvider.videos.addAll(Arrays.asList(new File("/sdcard/DCIM/a.mp4"),
				new File("/sdcard/DCIM/b.mp4"), new File("/sdcard/Movies/c.mkv")));
		Robolectric.setupContentProvider(BrowseSourcesTest.VideoProvider.class, MediaStore.AUTHORITY);
		new BucketProvider(context()).load();

		// A fresh instance sees the loaded buckets, as FileBrowserFragment's does.
		BucketProvider provider = new BucketProvider(context());
		ArrayList buckets = provider.getBuckets(false);
		assertEquals(Arrays.asList("/sdcard/DCIM", "/sdcard/Movies"), buckets);
		assertEquals(3, provider.getNames().length);
		assertNotEquals("DCIM", provider.getNames()[0]);
		assertEquals("DCIM", provider.getNames()[1]);
		assertEquals(3, provider.getValues()[0]);
		assertEquals(2, provider.getValues()[1]);
		assertEquals(1, provider.getValues()[2]);
		assertEquals(buckets.get(1), provider.getBucketPaths()[2]);
	}
}
