package a.d;

import java.io.IOException;

/**
 * Adapter: a failed call on a Samba server (jcifs's SmbException) under its shortened name.
 */
public class ay extends IOException {
	public ay(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
