/*
 * Tears down the connection and server held by a FileDescriptorSource and nulls both fields. A
 * second run, or a run with either field already null, does nothing further for that field.
 */
package com.lantalia.mediaplayer;

import java.io.IOException;

final class MediaReleaser implements Runnable {
    final FileDescriptorSource source;

    MediaReleaser(FileDescriptorSource source) {
        this.source = source;
    }

    @Override
    public final void run() {
        
        if(source.connection != null) {
            
            // Aborts before closing; an IOException from close is dropped and the field is still
            // cleared.
            source.connection.abort();
            try {
                source.connection.close();
            } catch(IOException e) {
            }
            source.connection = null;
        }
        
        if(source.server != null) {
            
            source.server.shutdown();
            source.server = null;
        }
        
    }
}
