package samba.client;

import java.io.IOException;

/**
 * Adapter: a failed call on a Samba connection, carrying the jcifs SmbException (or other cause)
 * that made it fail.
 */
public class SambaException extends IOException {
	public SambaException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
