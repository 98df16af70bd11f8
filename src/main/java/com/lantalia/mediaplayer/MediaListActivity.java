/*
 * Lists all videos on external storage: onCreate queries MediaStore once, turns each row into a
 * MediaItem and hands the list to a MediaListAdapter set as the list's adapter.
 */
package com.lantalia.mediaplayer;

import android.app.ListActivity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import java.util.ArrayList;

public class MediaListActivity extends ListActivity {
	private ArrayList<MediaItem> items;
	private MediaListAdapter adapter;

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);

		items = new ArrayList<MediaItem>();
		
		String[] projection = {
				MediaStore.Video.Media.ALBUM,
				MediaStore.Video.Media._ID,
				MediaStore.Video.Media.TITLE,
				MediaStore.Video.Media.DATA,
				MediaStore.Video.Media.DISPLAY_NAME,
				MediaStore.Video.Media.SIZE,
				MediaStore.Video.Media.DATE_ADDED };
		
		// No selection or sort order is given, so every external video comes back in the
		// provider's default order.
		Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
		
		// An empty result skips the loop and leaves an empty list; the cursor is closed either
		// way.
		if (cursor.moveToFirst()) {
			
			// Column indexes are looked up once before the loop, since they are the same for every
			// row.
			int albumCol = cursor.getColumnIndex(MediaStore.Video.Media.ALBUM);
			int idCol = cursor.getColumnIndex(MediaStore.Video.Media._ID);
			int titleCol = cursor.getColumnIndex(MediaStore.Video.Media.TITLE);
			int dataCol = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
			int displayNameCol = cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME);
			int sizeCol = cursor.getColumnIndex(MediaStore.Video.Media.SIZE);
			int dateAddedCol = cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED);
			
			do {
				String album = cursor.getString(albumCol);
				String id = cursor.getString(idCol);
				String title = cursor.getString(titleCol);
				String data = cursor.getString(dataCol);
				// Size and date are read as strings and passed to MediaItem as strings.
				String size = cursor.getString(sizeCol);
				String date = cursor.getString(dateAddedCol);
				MediaItem item = new MediaItem(this, album, id, title, data, size, date);
				items.add(item);
			} while (cursor.moveToNext());
		}
		cursor.close();

		adapter = new MediaListAdapter(this, this, items);
		setListAdapter(adapter);
	}
}
