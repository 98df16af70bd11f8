/*
 * On-disk bitmap cache behind a shared singleton. The Properties index lives in memory and reaches
 * the index file only through save() or close(), so the file holds entries only up to the last
 * save. All index access is synchronized on the instance.
 */
package com.lantalia.mediaplayer.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Video thumbnails keyed by file path: one PNG each under cacheDir/thumbs, plus an index file that
 * maps each path to its PNG. One instance per cache folder.
 */
public final class ThumbnailCache {

	private static ThumbnailCache instance;

	private final File folder;
	private final File indexFile;
	private final Properties index = new Properties();
	/**
	 * Set by open() and cleared by close(); only isOpen() reads it.
	 */
	private boolean open;

	private ThumbnailCache(File folder) {
		this.folder = folder;
		folder.mkdirs();
		indexFile = new File(folder, "index");
		// A missing or unreadable index leaves the map empty, and the swallowed exception lets a
		// first run start with no entries.
		try {
			FileInputStream in = new FileInputStream(indexFile);
			try {
				index.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
		}
	}

	public static synchronized ThumbnailCache getInstance(Context context) {
		File folder = new File(context.getApplicationContext().getCacheDir(), "thumbs");
		// A new instance is built when the resolved folder differs from the current one; it
		// reloads the index file, so entries the old one never saved are not seen.
		if (instance == null || !instance.folder.equals(folder))
			instance = new ThumbnailCache(folder);
		return instance;
	}

	public static ThumbnailCache open(Context context) {
		ThumbnailCache cache = getInstance(context);
		cache.open = true;
		return cache;
	}

	public final boolean isOpen() {
		return open;
	}

	public final synchronized void putThumbnail(String path, Bitmap bitmap) {
		String name = index.getProperty(path);
		if (name == null)
			name = Integer.toHexString(path.hashCode()) + "_" + Long.toHexString(System.nanoTime()) + ".png";
		try {
			FileOutputStream out = new FileOutputStream(new File(folder, name));
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
			// The mapping is added only after the PNG was written and closed; an IOException
			// leaves the index unchanged.
			index.setProperty(path, name);
		} catch (IOException e) {
		}
	}

	public final synchronized Bitmap getThumbnail(String path) {
		String name = index.getProperty(path);
		// A mapping whose file is missing or undecodable also yields null, the same as an unknown
		// path.
		return name == null ? null : BitmapFactory.decodeFile(new File(folder, name).getPath());
	}

	public final synchronized List<String> getCachedPaths() {
		// A copy, so callers may iterate it and call removePath() meanwhile.
		return new ArrayList<String>(index.stringPropertyNames());
	}

	public final synchronized void removePath(String path) {
		// The index file keeps the path until the next save().
		String name = (String) index.remove(path);
		if (name != null)
			new File(folder, name).delete();
	}

	public final synchronized void save() {
		try {
			FileOutputStream out = new FileOutputStream(indexFile);
			try {
				index.store(out, null);
			} finally {
				out.close();
			}
		} catch (IOException e) {
		}
	}

	/**
	 * Writes the index, then clears the open flag.
	 */
	public final void close() {
		save();
		open = false;
	}
}
