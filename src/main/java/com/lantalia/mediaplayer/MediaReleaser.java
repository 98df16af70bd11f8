package com.lantalia.mediaplayer;

import java.io.IOException;

final class MediaReleaser implements Runnable {
    final FileDescriptorSource session;

    MediaReleaser(FileDescriptorSource fdtmediasource) {
        session = fdtmediasource;
    }

    @Override
    public final void run() {
        
        // The connection is aborted before close; an IOException from close is ignored and the
        // cleanup call still runs.
        if(session.connection != null) {
            
            session.connection.abort();
            try {
                session.connection.close();
            } catch(IOException e) {
            }
            session.connection = null;
        }
        
        // The server is shut down only after the connection is handled.
        if(session.server != null) {
            
            session.server.shutdown();
            session.server = null;
        }
        
    }
}
