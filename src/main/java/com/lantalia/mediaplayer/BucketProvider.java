package com.lantalia.mediaplayer;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Groups the MediaStore videos by folder. Names, values and paths are parallel, with entry 0 for
 * all videos; bucket n is getBuckets(true).get(n - 1). The last load is kept for every instance.
 */
public final class BucketProvider {

	private static ArrayList<String> buckets;
	private static String[] names;
	private static int[] values;
	private static String[] paths;

	private final Context context;

	public BucketProvider(Context context) {
		this.context = context;
	}

	public final synchronized void load() {
		LinkedHashMap<String, Integer> counts = new LinkedHashMap<String, Integer>();
		Cursor c = null;
		try {
			c = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Video.Media.DATA }, null, null, MediaStore.Video.Media.DATA);
			while (c != null && c.moveToNext()) {
				String data = c.getString(0);
				String folder = data == null ? null : new File(data).getParent();
				if (folder != null) {
					Integer n = counts.get(folder);
					counts.put(folder, n == null ? 1 : n + 1);
				}
			}
		} catch (Exception e) {
		} finally {
			if (c != null)
				c.close();
		}
		if (counts.isEmpty()) {
			buckets = null;
			names = null;
			values = null;
			paths = null;
			return;
		}
		ArrayList<String> list = new ArrayList<String>();
		String[] n = new String[counts.size() + 1];
		int[] v = new int[counts.size() + 1];
		String[] p = new String[counts.size() + 1];
		n[0] = context.getString(R.string.all_files);
		p[0] = "";
		int i = 1;
		for (Map.Entry<String, Integer> e : counts.entrySet()) {
			list.add(e.getKey());
			n[i] = new File(e.getKey()).getName();
			v[i] = e.getValue();
			p[i] = e.getKey();
			v[0] += v[i];
			i++;
		}
		names = n;
		values = v;
		paths = p;
		buckets = list;
	}

	// Folder paths without the "all" entry, or null when none are loaded; true loads on demand.
	public final ArrayList<String> getBuckets(boolean loadIfNeeded) {
		if (buckets == null && loadIfNeeded)
			load();
		return buckets;
	}

	public final String[] getNames() {
		return names;
	}

	public final int[] getValues() {
		return values;
	}

	public final String[] getBucketPaths() {
		return paths;
	}
}
