/*
 * Builds one browsable entry from a local path, a jcifs SmbFile, or an FTPFile with its parent
 * URL, then loads the saved metadata for that path. The path string is the key prefix for every
 * stored value, such as "<path>@duration", so the same file reached under a different path string
 * has separate records. Each setter changes its field and writes only when save is true.
 * saveMetadata and saveInfo write fixed groups of fields, and both include duration.
 */
package com.lantalia.mediaplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.lantalia.mediaplayer.cache.ThumbnailCache;

import java.io.File;

import jcifs.smb.SmbFile;
import org.apache.commons.net.ftp.FTPFile;

/**
 * One file or folder of a browsed source. Metadata, the resume position (ms), the playback speed
 * and the external subtitle path are stored per path in the "DICE_FILEINFO" preferences, so every
 * FileItem for the same path reads them back.
 */
public final class FileItem {

	private final Context context;
	private final String path;
	private final String name;
	private final boolean directory;
	private final SourceType sourceType;
	/**
	 * Stays 0 for Samba items, because their constructor does not set it.
	 */
	private long size;
	private boolean hasSubtitle;
	private boolean current;

	private long duration;
	private int bitrate;
	private int width;
	private int height;
	private int videoCount;
	private int audioCount;
	private int subtitleCount;
	private long playPosition;
	private int playbackSpeed;
	private String subtitlePath;
	private int codecId;

	public FileItem(String path, Context context) {
		// The application context is kept when there is one, so the item does not hold an activity
		// alive.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		File file = new File(path);
		this.path = path;
		this.name = file.getName();
		// isDirectory and length query the file system; a missing file gives false and 0.
		this.directory = file.isDirectory();
		this.size = file.length();
		this.sourceType = SourceType.Local;
		// load runs last in every constructor, because it builds its keys from path.
		load();
	}

	public FileItem(SmbFile smbFile, Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		String fileName = smbFile.getName();
		this.path = smbFile.getPath();
		// jcifs gives folder names a trailing slash, so "Movies/" becomes the name "Movies" and
		// marks a directory.
		this.name = fileName.endsWith("/") ? fileName.substring(0, fileName.length() - 1) : fileName;
		this.directory = fileName.endsWith("/");
		this.sourceType = SourceType.Samba;
		load();
	}

	public FileItem(String parentUrl, FTPFile ftpFile, Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.name = ftpFile.getName();
		this.path = parentUrl + "/" + name;
		this.directory = ftpFile.isDirectory();
		this.size = ftpFile.getSize();
		this.sourceType = SourceType.Ftp;
		load();
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences("DICE_FILEINFO", Context.MODE_PRIVATE);
	}

	private void load() {
		SharedPreferences p = prefs();
		// Missing keys read as 0, or null for the subtitle, so a file seen for the first time
		// starts with no metadata and position 0.
		duration = p.getLong(path + "@duration", 0);
		bitrate = p.getInt(path + "@bitrate", 0);
		width = p.getInt(path + "@width", 0);
		height = p.getInt(path + "@height", 0);
		videoCount = p.getInt(path + "@videoCount", 0);
		audioCount = p.getInt(path + "@audioCount", 0);
		subtitleCount = p.getInt(path + "@subtitleCount", 0);
		playPosition = p.getLong(path + "@position", 0);
		playbackSpeed = p.getInt(path + "@speed", 0);
		subtitlePath = p.getString(path + "@subtitle", null);
	}

	public final String getPath() {
		return path;
	}

	public final String getName() {
		return name;
	}

	public final boolean isDirectory() {
		return directory;
	}

	public final SourceType getSourceType() {
		return sourceType;
	}

	public final boolean isPlayable() {
		// Any non-folder counts as playable, whatever its extension.
		return !directory;
	}

	// A local folder counts when it or a subfolder holds a media file; remote folders always do.
	public final boolean hasMediaFiles() {
		return sourceType != SourceType.Local || hasMediaFiles(new File(path));
	}

	private boolean hasMediaFiles(File folder) {
		// listFiles returns null for an unreadable folder or a non-folder, which counts as no
		// media.
		File[] files = folder.listFiles();
		if (files == null)
			return false;
		for (File f : files) {
			// Searches depth-first and stops at the first hit. Audio files count too, because
			// withAudio is passed as true.
			if (f.isDirectory() ? hasMediaFiles(f) : AppUtils.isMediaFile(context, f.getName(), true))
				return true;
		}
		return false;
	}

	public final long getFileSize() {
		return size;
	}

	// Whole KB below 1 MB, else whole MB, as the media lists show sizes.
	public final String getSizeText() {
		// Integer division truncates. 1536 bytes gives "1KB", a size just over 5 MB gives "5MB",
		// and a size of 0, as on Samba items, gives "0MB".
		return size > 0 && size < 1024 * 1024 ? (size / 1024) + "KB" : (size / 1024 / 1024) + "MB";
	}

	public final String getDescription() {
		// Folders have no description, so callers get null.
		if (directory)
			return null;
		String text = getSizeText();
		if (width > 0 && height > 0)
			text += " &nbsp; " + width + "x" + height;
		return text;
	}

	public final Bitmap getThumbnail() {
		// Looked up by path in the ThumbnailCache instance obtained for this context.
		return ThumbnailCache.getInstance(context).getThumbnail(path);
	}

	public final void setHasSubtitle(boolean hasSubtitle) {
		this.hasSubtitle = hasSubtitle;
	}

	public final void markAsCurrent() {
		current = true;
	}

	public final long getDuration() {
		return duration;
	}

	public final void setDuration(long duration, boolean save) {
		this.duration = duration;
		// Passing save as false lets a caller set several fields and then write them once with
		// saveMetadata.
		if (save)
			saveMetadata();
	}

	public final void setBitrate(int bitrate, boolean save) {
		this.bitrate = bitrate;
		if (save)
			saveMetadata();
	}

	public final void setWidth(int width, boolean save) {
		this.width = width;
		if (save)
			saveMetadata();
	}

	public final void setHeight(int height, boolean save) {
		this.height = height;
		if (save)
			saveMetadata();
	}

	public final void saveMetadata() {
		// Writes duration, bitrate, width and height together, and commit blocks until they are
		// written.
		prefs().edit().putLong(path + "@duration", duration).putInt(path + "@bitrate", bitrate)
				.putInt(path + "@width", width).putInt(path + "@height", height).commit();
	}

	public final void setVideoCount(int count, boolean save) {
		videoCount = count;
		if (save)
			saveInfo();
	}

	public final void setAudioCount(int count, boolean save) {
		audioCount = count;
		if (save)
			saveInfo();
	}

	public final void setSubtitleCount(int count, boolean save) {
		subtitleCount = count;
		if (save)
			saveInfo();
	}

	public final void saveInfo() {
		// Stores duration again along with the three stream counts, so either save keeps duration
		// current.
		prefs().edit().putLong(path + "@duration", duration).putInt(path + "@videoCount", videoCount)
				.putInt(path + "@audioCount", audioCount).putInt(path + "@subtitleCount", subtitleCount).commit();
	}

	// Nothing sets the codec, so this stays CodecId.CODEC_ID_NONE.
	public final int getCodecId() {
		return codecId;
	}

	// Resume position in ms.
	public final long getPlayPosition() {
		return playPosition;
	}

	public final void setPlayPosition(long ms, boolean save) {
		playPosition = ms;
		// Only the position key is written; the other metadata is left as stored.
		if (save)
			prefs().edit().putLong(path + "@position", ms).commit();
	}

	public final void setPlaybackSpeed(int speed, boolean save) {
		playbackSpeed = speed;
		if (save)
			prefs().edit().putInt(path + "@speed", speed).commit();
	}

	// The stored playback speed, which the player hands to VideoView.setSpeedStep.
	public final int getPlaybackSpeed() {
		return playbackSpeed;
	}

	// The external subtitle added for this file, or null; PlaybackTimer reads it.
	public final String getSubtitlePath() {
		return subtitlePath;
	}

	public final void addSubtitle(String subtitlePath, boolean save) {
		this.subtitlePath = subtitlePath;
		// Saving a null path through putString removes the stored subtitle entry.
		if (save)
			prefs().edit().putString(path + "@subtitle", subtitlePath).commit();
	}
}
