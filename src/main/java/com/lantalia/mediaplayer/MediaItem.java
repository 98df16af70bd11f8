/*
 * Value holder for one video row. Every field stays the string it was given, so size and date must
 * be parsed wherever a number or a time is needed.
 */
package com.lantalia.mediaplayer;

import android.content.Context;

/**
 * One MediaStore video row. id is the row id, size a byte count as text.
 */
public final class MediaItem {

	public String album;
	public String id;
	public String title;
	public String data;
	public String size;
	public String date;

	public MediaItem(Context context, String album, String id, String title, String data, String size, String date) {
		this.album = album;
		this.id = id;
		this.title = title;
		this.data = data;
		this.size = size;
		this.date = date;
	}
}
