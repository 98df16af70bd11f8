package b.a.a.a.a;

import org.apache.commons.net.ftp.FTPReply;

/**
 * Adapter: commons-net's FTPReply under its shortened name.
 */
public final class q {
	private q() {
	}

	/** isPositiveCompletion */
	public static boolean b(int reply) {
		return FTPReply.isPositiveCompletion(reply);
	}
}
