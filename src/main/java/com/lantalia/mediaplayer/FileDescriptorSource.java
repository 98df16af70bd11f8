/*
 * Wraps an open remote file behind a Connection, so the decoder can read it like a local one. open
 * picks the implementation by URI scheme. ftp logs in with an FtpSession, changes to the file's
 * folder and reads through an FtpFileReader. Any other scheme is opened as a read-only jcifs
 * SmbRandomAccessFile with the stored Samba account. read, seek, getPosition and getLength pass
 * straight through to the Connection. close hands the source to a MediaReleaser on a new thread.
 */
package com.lantalia.mediaplayer;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;

import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbException;
import jcifs.smb.SmbRandomAccessFile;

/**
 * A remote file (smb:// or ftp://) read as a byte source by the decoder: read, seek, position and
 * length. FTP reads go through FtpFileReader over an FtpSession, smb reads through jcifs.
 */
public class FileDescriptorSource {
    /** The open remote file. */
    interface Connection {
        int read(byte[] buffer, int length) throws IOException;
        void seek(long position) throws IOException;
        long getPosition();
        long getLength();
        /**
         * In SmbConnection, abort only sets a flag that makes later reads throw; releasing the
         * file is left to close.
         */
        void abort();
        void close() throws SmbException;
    }

    /** A local server feeding the file to a player; this build starts none. */
    interface Server {
        void shutdown();
    }

    Connection connection;
    Server server;

    FileDescriptorSource(Connection connection) {
        this.connection = connection;
    }

    /**
     * Connects to the server of an smb or ftp URI. FTP uses the account and port last saved by
     * the FTP browser, smb the saved Samba account.
     */
    static FileDescriptorSource open(Context context, Uri uri) throws IOException {
        // Only the exact scheme "ftp" takes the FTP path. Everything else, including "FTP", is
        // opened as Samba.
        if ("ftp".equals(uri.getScheme())) {
            FtpSession session = new FtpSession(context);
            session.setHost(uri.getHost());
            // connect must come after setHost and before changeDirectory and openFile, which work
            // on the live session.
            session.connect();
            String path = uri.getPath();
            // For "/movies/a.mkv", slash is 7, giving folder "/movies" and file "a.mkv". For
            // "/a.mkv", slash is 0 and the folder is "/". With no slash, the folder is "/" and the
            // whole path is the file name.
            int slash = path.lastIndexOf('/');
            session.changeDirectory("", slash > 0 ? path.substring(0, slash) : "/");
            return new FileDescriptorSource(new FtpConnection(session, session.openFile(path.substring(slash + 1))));
        }
        NtlmPasswordAuthentication auth = new NtlmPasswordAuthentication(null,
                DeviceUtils.getSambaId(context), DeviceUtils.getSambaPassword(context));
        // The full URI string, scheme included, goes to jcifs, and mode "r" opens the file
        // read-only.
        return new FileDescriptorSource(new SmbConnection(new SmbRandomAccessFile(new jcifs.smb.SmbFile(uri.toString(), auth), "r")));
    }

    public int read(byte[] buffer, int length) throws IOException {
        return this.connection.read(buffer, length);
    }

    public void seek(long position) throws IOException {
        this.connection.seek(position);
    }

    public long getPosition() {
        return this.connection.getPosition();
    }

    public long getLength() {
        return this.connection.getLength();
    }

    /** Releases the connection on a background thread. */
    public void close() {
        // Returns at once while the release runs on its own thread, so the connection may still be
        // open when this returns.
        new Thread(new MediaReleaser(this)).start();
    }

    static final class FtpConnection implements Connection {
        private final FtpSession session;
        private final FtpFileReader reader;

        FtpConnection(FtpSession session, FtpFileReader reader) {
            this.session = session;
            this.reader = reader;
        }

        public int read(byte[] buffer, int length) throws IOException {
            return this.reader.read(buffer, length);
        }

        public void seek(long position) throws IOException {
            this.reader.seek(position);
        }

        public long getPosition() {
            return this.reader.getPosition();
        }

        public long getLength() {
            return this.reader.getSize();
        }

        public void abort() {
            this.reader.markClosed();
        }

        public void close() {
            try {
                // A failure to close the data stream is ignored, so the session still disconnects.
                this.reader.closeStream();
            } catch (IOException e) {
            }
            this.session.disconnect();
        }
    }

    static final class SmbConnection implements Connection {
        private final SmbRandomAccessFile file;
        private boolean aborted;

        SmbConnection(SmbRandomAccessFile file) {
            this.file = file;
        }

        public int read(byte[] buffer, int length) throws IOException {
            // After abort every read throws, while seek, position and length still use the file.
            if (this.aborted) {
                throw new IOException("closed");
            }
            return this.file.read(buffer, 0, length);
        }

        public void seek(long position) throws IOException {
            this.file.seek(position);
        }

        public long getPosition() {
            try {
                return this.file.getFilePointer();
            } catch (IOException e) {
                // An I/O failure reports position 0 instead of throwing, since the interface
                // method declares no exception.
                return 0;
            }
        }

        public long getLength() {
            try {
                return this.file.length();
            } catch (IOException e) {
                // An I/O failure is reported as length 0.
                return 0;
            }
        }

        public void abort() {
            this.aborted = true;
        }

        public void close() throws SmbException {
            this.file.close();
        }
    }
}
