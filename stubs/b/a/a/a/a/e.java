package b.a.a.a.a;

import org.apache.commons.net.ftp.FTPClientConfig;

/**
 * Adapter: commons-net's FTPClientConfig under its shortened name.
 */
public class e extends FTPClientConfig {
	public e() {
		super();
	}

	/** A config for the given server system key, e.g. "UNIX" or "WINDOWS". */
	public e(String systemKey) {
		super(systemKey);
	}
}
