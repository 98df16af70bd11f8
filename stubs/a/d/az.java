package a.d;

import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;

import java.net.MalformedURLException;

/**
 * Adapter: jcifs 1.3.17's SmbFile under the shortened names its callers use. Failures of the
 * server calls come out as ay.
 */
public class az {
	private final SmbFile file;

	/** The file or folder at an smb:// URL, reached with the given credentials. */
	public az(String url, NtlmPasswordAuthentication auth) throws MalformedURLException {
		this(new SmbFile(url, auth));
	}

	az(SmbFile file) {
		this.file = file;
	}

	/** getName: the last part of the URL; a folder's ends with "/" */
	public String d() {
		return file.getName();
	}

	/** getParent: the URL of the folder above */
	public String e() {
		return file.getParent();
	}

	/** getPath: the whole URL */
	public String f() {
		return file.getPath();
	}

	/** isDirectory */
	public boolean g() throws ay {
		try {
			return file.isDirectory();
		} catch (SmbException e) {
			throw new ay(e);
		}
	}

	/** isHidden */
	public boolean h() throws ay {
		try {
			return file.isHidden();
		} catch (SmbException e) {
			throw new ay(e);
		}
	}

	/** listFiles */
	public az[] i() throws ay {
		try {
			SmbFile[] files = file.listFiles();
			az[] result = new az[files.length];
			for (int n = 0; n < files.length; n++) {
				result[n] = new az(files[n]);
			}
			return result;
		} catch (SmbException e) {
			throw new ay(e);
		}
	}
}
