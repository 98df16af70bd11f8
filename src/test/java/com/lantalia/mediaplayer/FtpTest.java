/*
 * Exercises the app's FTP client classes end to end against a TestFtpServer on a loopback port,
 * serving a temporary folder built fresh before each test. startServer writes a root with
 * movie.mp4 holding DATA and sub/inner.avi holding three zero bytes, and stopServer shuts the
 * server down after every test. Each test builds an FtpSession through session(), which fixes the
 * user "viewer", the server's port and the host URL, and then connects, lists, changes directory
 * or opens a file reader on it.
 */
package com.lantalia.mediaplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.TreeSet;

/** FTP sources: FtpSession browsing and FtpFileReader reading against an FTP server on a loopback port. */
@RunWith(RobolectricTestRunner.class)
public class FtpTest {
	/**
	 * Only the scheme and host; the port is passed to the session separately, from the running
	 * server.
	 */
	private static final String HOST = "ftp://127.0.0.1";
	private static final byte[] DATA = "0123456789 an FTP video".getBytes();

	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	private TestFtpServer server;
	private int port;

	@Before
	public void startServer() throws Exception {
		File root = tmp.newFolder("root");
		new File(root, "sub").mkdir();
		Files.write(new File(root, "movie.mp4").toPath(), DATA);
		Files.write(new File(root, "sub/inner.avi").toPath(), new byte[3]);
		// The server picks its own port, which is read back for the sessions.
		server = new TestFtpServer(root);
		port = server.port;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private FtpSession session(String password, boolean passive) {
		Context context = RuntimeEnvironment.getApplication();
		FtpSession session = new FtpSession(context, "viewer", password, "Default", port, passive, "Default");
		session.setHost(HOST);
		return session;
	}

	/**
	 * Folders get a trailing slash so a directory and a file of the same name differ, and the
	 * TreeSet makes the comparison ignore listing order.
	 */
	private static TreeSet<String> names(FTPFile[] files) {
		TreeSet<String> names = new TreeSet<String>();
		for (FTPFile file : files) names.add(file.getName() + (file.isDirectory() ? "/" : ""));
		return names;
	}

	@Test
	public void browsesFoldersAndReadsAFile() throws Exception {
		FtpSession session = session("secret", true);
		session.connect();
		// Passing the host URL as both arguments moves the session to the server's root.
		session.changeDirectory(HOST, HOST);
		assertEquals(new TreeSet<String>(Arrays.asList("movie.mp4", "sub/")), names(session.listRemoteFiles()));

		session.changeDirectory(HOST, HOST + "/sub");
		assertEquals(new TreeSet<String>(Arrays.asList("inner.avi")), names(session.listRemoteFiles()));
		assertTrue(session.goUp());
		assertEquals("/", session.getWorkingDirectory());
		// The session is connected again after goUp, and the root listing must still show both
		// entries.
		session.connect();
		assertEquals(new TreeSet<String>(Arrays.asList("movie.mp4", "sub/")), names(session.listRemoteFiles()));

		FtpFileReader reader = session.openFile("movie.mp4");
		assertEquals(DATA.length, reader.getSize());
		byte[] buffer = new byte[64];
		// The buffer is larger than the file, so one read returns only the DATA.length bytes there
		// are.
		assertEquals(DATA.length, reader.read(buffer, buffer.length));
		assertArrayEquals(DATA, Arrays.copyOf(buffer, DATA.length));
		// a seek reopens the transfer at the new offset
		reader.seek(10);
		// After the seek to offset 10, the read returns the remaining DATA.length - 10 bytes, 13
		// here.
		assertEquals(DATA.length - 10, reader.read(buffer, buffer.length));
		assertArrayEquals(Arrays.copyOfRange(DATA, 10, DATA.length), Arrays.copyOf(buffer, DATA.length - 10));
		session.disconnect();
	}

	@Test
	public void passiveBoxPicksTheDataConnectionMode() throws Exception {
		// Each mode gets a new session, and each must still list the root's two entries over its
		// data connection.
		for (boolean passive : new boolean[] { true, false }) {
			FtpSession session = session("secret", passive);
			session.connect();
			assertEquals(passive ? FTPClient.PASSIVE_LOCAL_DATA_CONNECTION_MODE : FTPClient.ACTIVE_LOCAL_DATA_CONNECTION_MODE,
					session.getClient().getDataConnectionMode());
			assertEquals(2, session.listRemoteFiles().length);
			session.disconnect();
		}
	}

	@Test
	public void wrongPasswordFailsToConnect() {
		FtpSession session = session("wrong", true);
		// The server is expected to accept only "secret"; a wrong password must surface as an
		// IOException and leave the session unconnected.
		assertThrows(IOException.class, session::connect);
		assertFalse(session.isConnected());
	}
}
