package com.lantalia.mediaplayer;

import jcifs.smb.SmbException;

/**
 * Closes the source's connection if there is one; an SmbException from close is printed, and
 * the connection is dropped after it.
 */
final class CloseTask implements Runnable {
    final FileDescriptorSource source;

    CloseTask(FileDescriptorSource source) {
        super();
        this.source = source;
    }

    @Override
    public final void run() {
        if(this.source.connection != null) {
            try {
                this.source.connection.close();
            }
            catch(SmbException e) {
                e.printStackTrace();
            }

            this.source.connection = null;
        }
    }
}
