/*
 * Browses remote sources end to end. Each test saves a source and sets it as the last folder, so
 * the launch goes straight into it. The test then polls the main looper while the listing arrives
 * from a background load. The FTP test serves a temporary folder from a local server, and the
 * Samba test writes into the directory a local smbd shares. The error test points at a port with
 * nothing listening, and the entry paths it checks are the source URL plus the relative path.
 */
package com.lantalia.mediaplayer;

import static com.lantalia.mediaplayer.BrowseMainTest.file;
import static com.lantalia.mediaplayer.BrowseMainTest.idle;
import static com.lantalia.mediaplayer.BrowseMainTest.launch;
import static com.lantalia.mediaplayer.BrowseMainTest.names;
import static com.lantalia.mediaplayer.BrowseMainTest.settings;
import static com.lantalia.mediaplayer.BrowseMainTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.lantalia.mediaplayer.activity.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;

/** Browsing remote sources: an FTP server started here, the Samba share of .ci/run, and a server that is not there. */
@RunWith(RobolectricTestRunner.class)
public class BrowseRemoteTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void settingsForTheList() {
		settings().edit().putInt("dice_version", Integer.MAX_VALUE).putBoolean("thumbnail", false).commit();
	}

	/** Opens the source saved under this title from the main screen, as the last folder. */
	private static MainActivity open(ConnectionInfo source) {
		new ConnectionStore(RuntimeEnvironment.getApplication()).add(source);
		// Both the key prefix and the value are the source title, so launch() opens the source's
		// root without going through the source menu.
		settings().edit().putString(source.title + "@last_folder", source.title).commit();
		return launch();
	}

	/** Waits for the load thread and its result on the main looper. */
	private static List<String> loaded(MainActivity activity, int count) throws Exception {
		// Polls up to 200 rounds of 25 ms, about 5 s, idling the looper each round so results
		// posted from the load thread get delivered. It stops once an adapter holds count rows,
		// and returns the names even on time-out so the assert shows what did load.
		for (int i = 0; i < 200 && (((ListView) activity.findViewById(R.id.list)).getAdapter() == null
				|| names(activity).size() != count); i++) {
			Thread.sleep(25);
			idle();
		}
		return names(activity);
	}

	@Test
	public void anFtpServerIsListedAndItsSubfolderEntered() throws Exception {
		File root = tmp.newFolder("ftp");
		file(root, "movie.mp4", 10);
		file(root, "readme.txt", 1);
		new File(root, "series").mkdir();
		file(new File(root, "series"), "ep1.avi", 1);
		TestFtpServer server = new TestFtpServer(root);
		try {
			// The server's port is chosen at run time, and ConnectionInfo takes it as text.
			String port = String.valueOf(server.port);
			MainActivity activity = open(new ConnectionInfo(SourceType.Ftp, "ftp://127.0.0.1", port, "viewer", "secret", "Default", true, "Default"));
			// readme.txt is left out, and the folder comes before the file.
			assertEquals(Arrays.asList("series", "movie.mp4"), loaded(activity, 2));
			tap((ListView) activity.findViewById(R.id.list), 0);
			assertEquals(Arrays.asList("ep1.avi"), loaded(activity, 1));
			// The entry path is the host URL plus folder and file name, with no port in it.
			assertEquals("ftp://127.0.0.1/series/ep1.avi", ((FileItem) ((ListView) activity.findViewById(R.id.list)).getAdapter().getItem(0)).getPath());
		} finally {
			// Stopped in finally so a failing assert does not leave the server running.
			server.stop();
		}
	}

	/** Debian's smbd, which .ci/run starts on 127.0.0.1:1445 with the guest share "share". */
	@Test
	public void aSambaShareIsListedAndItsSubfolderEntered() throws Exception {
		// A name unique to the run keeps runs in the shared directory apart.
		File folder = new File("/tmp/mediaplayer-smb/share", "browse-" + System.nanoTime());
		new File(folder, "series").mkdirs();
		try {
			file(folder, "movie.mp4", 10);
			file(folder, "readme.txt", 1);
			file(new File(folder, "series"), "ep1.avi", 1);
			// The URL ends in "/", so entry paths are the URL followed directly by the relative
			// path.
			String url = "smb://127.0.0.1:1445/share/" + folder.getName() + "/";
			MainActivity activity = open(new ConnectionInfo(SourceType.Samba, url, "guest", "", ""));
			assertEquals(Arrays.asList("series", "movie.mp4"), loaded(activity, 2));
			tap((ListView) activity.findViewById(R.id.list), 0);
			assertEquals(Arrays.asList("ep1.avi"), loaded(activity, 1));
			assertEquals(url + "series/ep1.avi", ((FileItem) ((ListView) activity.findViewById(R.id.list)).getAdapter().getItem(0)).getPath());
		} finally {
			// Files go before their folders because File.delete only removes empty directories.
			new File(folder, "series/ep1.avi").delete();
			new File(folder, "series").delete();
			new File(folder, "movie.mp4").delete();
			new File(folder, "readme.txt").delete();
			folder.delete();
		}
	}

	@Test
	public void aServerThatIsNotThereShowsTheConnectionErrorWithRetry() throws Exception {
		int closed;
		// Binding port 0 gets a free port from the system, and closing the socket at once leaves
		// nothing listening there.
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		MainActivity activity = open(new ConnectionInfo(SourceType.Ftp, "ftp://127.0.0.1", String.valueOf(closed), "", "", "Default", true, "Default"));
		AlertDialog error = waitForError(activity, null);
		// Retry loads again and fails again.
		error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Retry must raise a second error dialog, which waitForError tells apart from the first by
		// identity.
		assertNotSame(error, waitForError(activity, error));
	}

	private static AlertDialog waitForError(MainActivity activity, AlertDialog previous) throws Exception {
		String message = activity.getString(R.string.unable_to_connect);
		for (int i = 0; i < 200; i++) {
			AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			// A dialog counts only if it is showing, differs from the previous one and carries the
			// connection-error text. String.valueOf turns a null message into "null", so the
			// comparison cannot throw.
			if (dialog != null && dialog != previous && dialog.isShowing()
					&& message.equals(String.valueOf(shadowOf(dialog).getMessage())))
				return dialog;
			Thread.sleep(25);
			idle();
		}
		// After 200 rounds of 25 ms with no match, the wait fails.
		throw new AssertionError("no connection error");
	}
}
