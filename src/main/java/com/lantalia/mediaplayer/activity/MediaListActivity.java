/*
 * Lists the device's videos: onCreate queries seven columns of the external video table in
 * MediaStore, turns each row into a MediaItem, and gives the finished list to a VideoListAdapter
 * as the list's adapter.
 */
package com.lantalia.mediaplayer.activity;

import android.app.ListActivity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import com.lantalia.mediaplayer.MediaItem;

import java.util.ArrayList;

public class MediaListActivity extends ListActivity {
	private ArrayList<MediaItem> items;
	private VideoListAdapter adapter;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		
		ArrayList<MediaItem> list = new ArrayList<MediaItem>();
		
		String[] proj = new String[] { MediaStore.Video.Media.ALBUM, MediaStore.Video.Media._ID,
				MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, 
				MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATE_ADDED};

		// No selection, arguments or sort order are given, so every external video row comes back
		// in the provider's default order.
		Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, null, null, null);

		// With no rows the loop is skipped and the adapter receives an empty list.
		if (cursor.moveToFirst()) {
			int albumColumn = cursor.getColumnIndex(MediaStore.Video.Media.ALBUM);
			// This column is _ID, so mediaId holds the row id; TITLE goes to mediaName.
			int idColumn = cursor.getColumnIndex(MediaStore.Video.Media._ID);
			int mediaNameColumn = cursor.getColumnIndex(MediaStore.Video.Media.TITLE);
			int dataColumn = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
			int displayNameColumn = cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME);
			int sizeNameColumn = cursor.getColumnIndex(MediaStore.Video.Media.SIZE);
			int dateAddedColumn = cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED);
			
			do {
				// Get the field values
				String albumName = cursor.getString(albumColumn);
				String mediaId = cursor.getString(idColumn);
				String mediaName = cursor.getString(mediaNameColumn);
				String mediaDate = cursor.getString(dateAddedColumn);
				String dataName = cursor.getString(dataColumn);
				String sizeValue = cursor.getString(sizeNameColumn);
				
				// MediaItem Object
				MediaItem item = new MediaItem(this, albumName, mediaId, mediaName, dataName, sizeValue, mediaDate);
				list.add(item);
			} while (cursor.moveToNext());
		}
		// The cursor is closed before the adapter is built; the items hold the strings already
		// read from it.
		cursor.close();
		items = list;

		adapter = new VideoListAdapter(this, this, items);
		setListAdapter(adapter);
	}

	@Override
	public void onPause() {
		super.onPause();		
	}	
}
