/*
 * Runs in the background to prune the thumbnail cache: it checks each cached path against the file
 * system, removes those whose files are gone, and then saves the cache. Paths are gathered in a
 * first pass and removed in a second, so the cached list is not changed while it is being walked.
 */
package com.lantalia.mediaplayer.activity;

import android.os.AsyncTask;
import android.util.Log;

import com.lantalia.mediaplayer.cache.ThumbnailCache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class MissingFileCleaner extends AsyncTask<Object, Object, Object> {
    final MainActivity activity;

    MissingFileCleaner(MainActivity activity) {
        this.activity = activity;
    }

    // Drops cached paths whose files no longer exist on disk
    @Override
    protected final Object doInBackground(Object... params) {
        ThumbnailCache cache = ThumbnailCache.getInstance(this.activity);
        List<String> cachedPaths = cache.getCachedPaths();
        List<String> listToDelete = new ArrayList<String>();
        if (cachedPaths != null) {
            for (int i = 0; i < cachedPaths.size(); i++) {
                if (!new File(cachedPaths.get(i)).exists()) {
                    Log.e(MainActivity.TAG, "del : " + cachedPaths.get(i));
                    listToDelete.add(cachedPaths.get(i));
                }
            }
        }
        if (listToDelete.size() > 0) {
            for (int j = 0; j < listToDelete.size(); j++) {
                cache.removePath(listToDelete.get(j));
            }
        }
        // The cache is saved even when nothing was removed or the cached path list was null.
        cache.save();
        return null;
    }
}
