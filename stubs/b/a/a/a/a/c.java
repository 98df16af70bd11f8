package b.a.a.a.a;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

import java.io.IOException;
import java.io.InputStream;

/**
 * Adapter: commons-net's FTPClient under the shortened names FtpSession and FtpFileReader call.
 */
public class c extends FTPClient {

	/** setControlEncoding */
	public void a(String encoding) {
		setControlEncoding(encoding);
	}

	/** configure */
	public void a(e config) {
		configure(config);
	}

	/** connect */
	public void a(String host, int port) throws IOException {
		connect(host, port);
	}

	/** enterLocalPassiveMode (after connect, which resets the mode to active) */
	public void p() {
		enterLocalPassiveMode();
	}

	/** login */
	public boolean c(String user, String password) throws IOException {
		return login(user, password);
	}

	/** setFileType(BINARY): video is binary data */
	public boolean q() throws IOException {
		return setFileType(FTP.BINARY_FILE_TYPE);
	}

	/** Tuning setter whose value the caller folded in; the client's default stays. */
	public void e() {
	}

	/** Tuning setter whose value the caller folded in; the client's default stays. */
	public void f() {
	}

	/** Tuning setter whose value the caller folded in; the client's default stays. */
	public void s() {
	}

	/** getReplyCode */
	public int k() {
		return getReplyCode();
	}

	/** changeWorkingDirectory */
	public boolean b(String dir) throws IOException {
		return changeWorkingDirectory(dir);
	}

	/** listFiles of the working directory */
	public h[] r() throws IOException {
		FTPFile[] files = listFiles();
		h[] result = new h[files.length];
		for (int i = 0; i < files.length; i++) {
			result[i] = files[i] == null ? null : new h(files[i]);
		}
		return result;
	}

	/** setRestartOffset */
	public void a(long offset) {
		setRestartOffset(offset);
	}

	/** retrieveFileStream */
	public InputStream c(String remote) throws IOException {
		return retrieveFileStream(remote);
	}

	/** logout */
	public boolean o() throws IOException {
		return logout();
	}

	/** disconnect */
	public void b() throws IOException {
		disconnect();
	}
}
