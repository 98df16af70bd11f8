/*
 * Queries the MediaStore for the file path of every video, counts videos per parent folder and
 * builds parallel arrays for a folder picker. The results live in static fields, so a load by any
 * instance replaces what every instance returns. The getters hand out the stored arrays and list
 * themselves.
 */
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
		// LinkedHashMap keeps folders in first-seen order, and the query is sorted by path, so
		// buckets come out in path order.
		LinkedHashMap<String, Integer> counts = new LinkedHashMap<String, Integer>();
		Cursor cursor = null;
		try {
			// Any failure of the query or the cursor is swallowed, and whatever was counted before
			// it is kept.
			cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Video.Media.DATA }, null, null, MediaStore.Video.Media.DATA);
			while (cursor != null && cursor.moveToNext()) {
				String data = cursor.getString(0);
				// Rows with a null path, or a path with no parent folder, are skipped.
				String folder = data == null ? null : new File(data).getParent();
				if (folder != null) {
					Integer count = counts.get(folder);
					counts.put(folder, count == null ? 1 : count + 1);
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null)
				cursor.close();
		}
		// No videos, or a failed query, clears all four statics, so the next getBuckets(true)
		// tries the load again.
		if (counts.isEmpty()) {
			buckets = null;
			names = null;
			values = null;
			paths = null;
			return;
		}
		ArrayList<String> list = new ArrayList<String>();
		String[] bucketNames = new String[counts.size() + 1];
		int[] bucketValues = new int[counts.size() + 1];
		String[] bucketPaths = new String[counts.size() + 1];
		bucketNames[0] = context.getString(R.string.all_files);
		bucketPaths[0] = "";
		int i = 1;
		for (Map.Entry<String, Integer> entry : counts.entrySet()) {
			list.add(entry.getKey());
			bucketNames[i] = new File(entry.getKey()).getName();
			bucketValues[i] = entry.getValue();
			bucketPaths[i] = entry.getKey();
			// Entry 0 sums all folders; for example, folders with 3 and 2 videos give values {5,
			// 3, 2}.
			bucketValues[0] += bucketValues[i];
			i++;
		}
		// The statics are replaced only once every new array is filled.
		names = bucketNames;
		values = bucketValues;
		paths = bucketPaths;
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
