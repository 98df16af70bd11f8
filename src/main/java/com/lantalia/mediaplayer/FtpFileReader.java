/*
 * Reads one remote file over FTP as a seekable byte source. It takes the FTPClient from an
 * FtpSession and opens a retrieval stream lazily at the current position using a restart offset.
 * On a read error it drops the connection and retries once. seek only records the new position and
 * closes the stream, so the next read reopens from there. read and seek are synchronized, and
 * after markClosed both throw.
 */
package com.lantalia.mediaplayer;

import android.util.Log;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

import java.io.IOException;
import java.io.InputStream;

public final class FtpFileReader {
    private final String remotePath;
    private FTPClient client;
    /**
     * Cached after the first nonzero lookup. Zero means not yet known, so an empty remote file is
     * looked up again on each call.
     */
    private long fileSize = 0;
    private InputStream stream;
    private FtpSession session;
    /**
     * Byte offset of the next read, sent as the restart offset whenever a stream is opened.
     */
    private long position = 0;
    private boolean closed;

    public FtpFileReader(FtpSession session, String remotePath) {
        this.session = session;
        this.remotePath = remotePath;
        this.closed = false;
    }

    /**
     * Fills up to length bytes from the start of buffer, looping because one stream read may
     * return fewer. Returns -1 only when the stream ends before any byte; otherwise a short count
     * at end of file. Example: length 4096 with 1000 bytes left returns 1000, and the next call
     * returns -1.
     */
    private int readChunk(byte[] buffer, int length) throws IOException {
        int bytesReadSum = 0;
        if (this.stream == null) {
            open();
        }
        // Called after open, so the reply code comes from the client that failed to supply a
        // stream.
        FTPClient client = ensureClient();
        if (this.stream == null) {
            String msg = String.format("Unable to retrieve input stream for file (reply code %d).", client.getReplyCode());
            Log.e("TAG", msg);
            throw new IOException(msg);
        }
        while (bytesReadSum < length) {
            int bytesRead = this.stream.read(buffer, bytesReadSum, length - bytesReadSum);
            if (bytesRead < 0) {
                if (bytesReadSum == 0) {
                    return -1;
                }
                break;
            }
            bytesReadSum += bytesRead;
        }
        this.position += bytesReadSum;
        return bytesReadSum;
    }

    private void checkNotClosed() throws IOException {
        if (this.closed) {
            throw new IOException();
        }
    }

    /**
     * Closes the stream first, then disconnects the session; the session's next getClient call
     * opens a new connection.
     */
    private void disconnect() throws IOException {
        closeStream();
        if (this.client != null) {
            this.session.disconnect();
            this.client = null;
        }
    }

    private FTPClient ensureClient() throws IOException {
        if (this.client == null) {
            this.client = this.session.getClient();
        }
        return this.client;
    }

    /**
     * After a first IOException the connection is dropped and the read is retried once; a second
     * failure propagates. Position grows only after a chunk completes, so the retry reopens at the
     * unchanged position.
     */
    public final synchronized int read(byte[] buffer, int length) throws IOException {
        int readCount;
        checkNotClosed();
        try {
            readCount = readChunk(buffer, length);
        } catch (IOException e) {
            e.printStackTrace();
            disconnect();
            readCount = readChunk(buffer, length);
        }
        return readCount;
    }

    public final void markClosed() {
        this.closed = true;
    }

    /**
     * Clamps to the size from getSize. While the size is unknown (zero), every seek clamps to 0.
     */
    public final synchronized void seek(long position) throws IOException {
        checkNotClosed();
        this.position = position;
        long fileLength = getSize();
        if (this.position > fileLength) {
            this.position = fileLength;
        }
        closeStream();
    }

    /**
     * Looks the file up by name in the session's current directory listing, reconnecting and
     * listing again once if that fails. Returns 0 when both listings fail or no entry name equals
     * remotePath, so remotePath must be a bare name in the working directory for a size to be
     * found.
     */
    public final long getSize() {
        if (this.fileSize == 0) {
            FTPFile[] files = null;
            try {
                files = this.session.listRemoteFiles();
            } catch (IOException e) {
                try {
                    disconnect();
                    files = this.session.listRemoteFiles();
                } catch (IOException e2) {
                    return this.fileSize;
                }
            }
            for (int i = 0; i < files.length; i++) {
                FTPFile thisfile = files[i];
                if (thisfile != null && thisfile.getName().equals(this.remotePath)) {
                    this.fileSize = thisfile.getSize();
                    break;
                }
            }
        }
        return this.fileSize;
    }

    public final long getPosition() {
        return this.position;
    }

    /**
     * Tries one retrieve. If the stream is null, it drops the connection and tries again on a
     * fresh client. Returns whether a stream is now open.
     */
    public final boolean open() throws IOException {
        FTPClient client = ensureClient();
        if (this.position != 0) {
            // The restart offset goes with the next retrieve command, so it is set again before
            // the retry below.
            client.setRestartOffset(this.position);
        }
        this.stream = client.retrieveFileStream(this.remotePath);
        if (this.stream == null) {
            disconnect();
            client = ensureClient();
            if (this.position != 0) {
                client.setRestartOffset(this.position);
            }
            this.stream = client.retrieveFileStream(this.remotePath);
        }
        if (this.stream != null) {
            return true;
        }
        return false;
    }

    public final void closeStream() throws IOException {
        if (this.stream != null) {
            this.stream.close();
            this.stream = null;
        }
    }
}
