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
		
		String[] ca = {
				MediaStore.Video.Media.ALBUM,
				MediaStore.Video.Media._ID,
				MediaStore.Video.Media.TITLE,
				MediaStore.Video.Media.DATA,
				MediaStore.Video.Media.DISPLAY_NAME,
				MediaStore.Video.Media.SIZE,
				MediaStore.Video.Media.DATE_ADDED };
		
		Cursor c = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ca, null, null, null);
		
		if (c.moveToFirst()) {
			
			int albumCol = c.getColumnIndex(MediaStore.Video.Media.ALBUM);
			int idCol = c.getColumnIndex(MediaStore.Video.Media._ID);
			int titleCol = c.getColumnIndex(MediaStore.Video.Media.TITLE);
			int dataCol = c.getColumnIndex(MediaStore.Video.Media.DATA);
			int displayNameCol = c.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME);
			int sizeCol = c.getColumnIndex(MediaStore.Video.Media.SIZE);
			int dateAddedCol = c.getColumnIndex(MediaStore.Video.Media.DATE_ADDED);
			
			do {
				String album = c.getString(albumCol);
				String id = c.getString(idCol);
				String title = c.getString(titleCol);
				String data = c.getString(dataCol);
				String size = c.getString(sizeCol);
				String date = c.getString(dateAddedCol);
				MediaItem item = new MediaItem(this, album, id, title, data, size, date);
				items.add(item);
			} while (c.moveToNext());
		}
		c.close();

		adapter = new MediaListAdapter(this, this, items);
		setListAdapter(adapter);
	}
}
