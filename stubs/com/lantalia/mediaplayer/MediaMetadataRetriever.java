package com.lantalia.mediaplayer;

import android.graphics.Bitmap;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.util.HashMap;
import java.util.Vector;

/**
 * Stand-in for the native codec pack's metadata retriever: frames and values come from the
 * platform's android.media.MediaMetadataRetriever, the track list from android.media.MediaExtractor.
 * Keys of extractMetadata: 1 duration (ms), 2 video track count, 3 audio track count, 4 subtitle
 * track count, 5 width, 6 height, 7 bitrate. getTrackInfo gives one line per track, "type, language,codec"
 * with type 0 video, 1 audio, 3 subtitle, 2 other.
 */
public class MediaMetadataRetriever {
	private static boolean libraryLoaded = DiceLoadLibrary.LoadLibrary();

	private final android.media.MediaMetadataRetriever retriever = new android.media.MediaMetadataRetriever();
	private final Vector<String> tracks = new Vector<String>();

	public static boolean checkLoadLibrary() {
		return libraryLoaded;
	}

	public static void reLoadLibrary() {
		libraryLoaded = DiceLoadLibrary.LoadLibrary();
	}

	/** A local path, or a URL with a scheme. */
	public void setDataSource(String path) {
		if (path.contains("://")) {
			retriever.setDataSource(path, new HashMap<String, String>());
		} else {
			retriever.setDataSource(path);
		}
		tracks.clear();
		MediaExtractor extractor = new MediaExtractor();
		try {
			extractor.setDataSource(path);
			for (int i = 0; i < extractor.getTrackCount(); i++) {
				MediaFormat format = extractor.getTrackFormat(i);
				String mime = format.getString(MediaFormat.KEY_MIME);
				String language = format.containsKey(MediaFormat.KEY_LANGUAGE) ? format.getString(MediaFormat.KEY_LANGUAGE) : "und";
				String type = mime == null ? "2" : mime.startsWith("video/") ? "0" : mime.startsWith("audio/") ? "1"
						: (mime.startsWith("text/") || mime.contains("subrip") || mime.contains("ttml")) ? "3" : "2";
				tracks.add(type + ", " + language + "," + mime);
			}
		} catch (Exception e) {
			// no track list for this source
		} finally {
			extractor.release();
		}
	}

	/** timeUs in microseconds; negative for any representative frame. */
	public Bitmap getFrameAtTime(long timeUs) {
		return retriever.getFrameAtTime(timeUs);
	}

	public String extractMetadata(int key) {
		switch (key) {
		case 1:
			return retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION);
		case 2:
			return count("0");
		case 3:
			return count("1");
		case 4:
			return count("3");
		case 5:
			return retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
		case 6:
			return retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
		case 7:
			return retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_BITRATE);
		default:
			return null;
		}
	}

	private String count(String type) {
		int n = 0;
		for (String track : tracks) {
			if (track.startsWith(type)) n++;
		}
		return Integer.toString(n);
	}

	public Vector getTrackInfo() {
		return new Vector<String>(tracks);
	}

	public void release() {
		try {
			retriever.release();
		} catch (Exception e) {
			// already released
		}
	}
}
