package com.lantalia.mediaplayer;

import samba.client.SambaException;

/**
 * Closes the source's connection if there is one; a SambaException from close is printed, and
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
            catch(SambaException e) {
                e.printStackTrace();
            }

            this.source.connection = null;
        }
    }
}
