package b.a.a.a.a;

import org.apache.commons.net.ftp.FTPFile;

/**
 * Adapter: one commons-net FTPFile of a listing under the shortened names its callers use.
 */
public class h {
	private final FTPFile file;

	public h(FTPFile file) {
		this.file = file;
	}

	/** isDirectory */
	public boolean a() {
		return file.isDirectory();
	}

	/** getName */
	public String b() {
		return file.getName();
	}

	/** getSize */
	public long c() {
		return file.getSize();
	}
}
