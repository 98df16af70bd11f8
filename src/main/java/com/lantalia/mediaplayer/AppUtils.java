/*
 * Decides which file names count as media, which decoder an extension gets, and which platform UI
 * features the player may use. Decode modes are stored as ints under "FileExtension_<ext>" in the
 * DICE_SETTINGS preferences. initFileExtensions seeds them from getDefaultDecodeMode, and
 * getDecodeMode reads them back through DecodeMode.fromValue. Every extension test goes through
 * DeviceUtils.hasExtension, which lowercases the name and matches "." plus the extension at the
 * end. Samba access builds an NTLM authentication from the account that DeviceUtils keeps.
 */
package com.lantalia.mediaplayer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.net.MalformedURLException;

import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbFile;

/**
 * File, media and decode policy, Samba access and the platform switches of the player's system UI.
 */
public final class AppUtils {

	/**
	 * Matched against the end of a lowercased name with a leading dot, so "clip.MKV" counts but a
	 * bare "mkv" does not.
	 */
	private static final String[] VIDEO_EXTENSIONS = { "avi", "mkv", "mp4", "m4v", "mov", "wmv", "asf", "flv",
			"3gp", "3g2", "mpg", "mpeg", "ts", "tp", "trp", "m2ts", "mts", "vob", "webm", "rm", "rmvb", "k3g",
			"skm", "divx", "ogm", "ogv" };

	public static boolean isMediaFile(Context context, String name, boolean withAudio) {
		// Video extensions count in every case, while audio names count only when withAudio is
		// true.
		return DeviceUtils.hasExtension(name, VIDEO_EXTENSIONS)
				|| (withAudio && DeviceUtils.isAudioFile(context, name));
	}

	// The decode mode stored for the name's extension; DEFAULT when it has none.
	public static DecodeMode getDecodeMode(Context context, String fileName) {
		int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
		// A name with no dot, or one ending in a dot such as "clip.", has no extension to look up.
		// A null name arrives here with dot -1, so the length call is never reached for null.
		if (dot < 0 || dot == fileName.length() - 1)
			return DecodeMode.DEFAULT;
		// Lowercased so that "Movie.MKV" and "movie.mkv" read the same key, "FileExtension_mkv".
		String ext = fileName.substring(dot + 1).toLowerCase();
		SharedPreferences prefs = context.getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE);
		// A missing key reads 0, which fromValue maps to DEFAULT. Any stored int that no mode
		// matches becomes UNKNOWN.
		return DecodeMode.fromValue(prefs.getInt("FileExtension_" + ext, 0));
	}

	public static boolean isRemotePath(String path) {
		if (path == null)
			return false;
		String lower = path.toLowerCase();
		// The scheme test ignores case. Stream schemes such as rtsp are not counted here.
		return lower.startsWith("smb://") || lower.startsWith("ftp://") || lower.startsWith("http://")
				|| lower.startsWith("https://");
	}

	// Writes the default decode mode of every listed extension, by the rule of "reset to defaults".
	public static void initFileExtensions(Context context) {
		String[] names = context.getResources().getStringArray(R.array.file_extension_name);
		SharedPreferences.Editor editor = context.getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE).edit();
		for (String name : names)
			editor.putInt("FileExtension_" + name, getDefaultDecodeMode("." + name));
		// commit writes synchronously, so getDecodeMode sees the new values as soon as this
		// returns.
		editor.commit();
	}

	// The default decode mode (DecodeMode value) of an extension such as ".mkv"; 0 for one no rule lists.
	public static int getDefaultDecodeMode(String ext) {
		// The checks run in this order and the first match wins, and the shown lists do not
		// overlap. Example: ".mkv" fails the first two checks, then gets 1 on a tablet and 2 on a
		// phone.
		if (isPreferredExtension(ext))
			return 1;
		if (isAlternateExtension(ext))
			return 2;
		if (isTabletPreferredExtension(ext))
			return DeviceUtils.isTablet() ? 1 : 2;
		if (isSecondaryExtension(ext))
			return 2;
		// 0 is DecodeMode.DEFAULT, so unlisted extensions such as ".avi" fall back to the default
		// choice.
		return 0;
	}

	// Containers the platform player decodes: STOCK by default.
	private static boolean isPreferredExtension(String ext) {
		return DeviceUtils.hasExtension(ext, "mp4", "m4v", "3gp", "3g2", "k3g", "skm", "webm");
	}

	// Windows Media and RealMedia, which only the software decoder handles.
	private static boolean isAlternateExtension(String ext) {
		return DeviceUtils.hasExtension(ext, "wmv", "asf", "rm", "rmvb");
	}

	// Matroska: the platform player on tablets, the software decoder on phones.
	private static boolean isTabletPreferredExtension(String ext) {
		return DeviceUtils.hasExtension(ext, "mkv");
	}

	private static boolean isSecondaryExtension(String ext) {
		// Further formats that get the software decoder (2) by default.
		return DeviceUtils.hasExtension(ext, "flv", "divx", "ogm", "ogv");
	}

	// The Samba file of the URL, opened with the account DeviceUtils.setSambaAccount stored.
	public static SmbFile getSambaFile(Context context, String url) throws MalformedURLException {
		// The domain is null, so only the stored ID and password go into the NTLM authentication.
		// The account is read on every call, so a changed account applies to the next file that is
		// opened.
		return new SmbFile(url, new NtlmPasswordAuthentication(null, DeviceUtils.getSambaId(context),
				DeviceUtils.getSambaPassword(context)));
	}

	public static boolean useFirstFrame(String uri) {
		return false;
	}

	public static boolean supportsPlaybackSpeed(Context context, String path) {
		return false;
	}

	// Must stay false: true makes the settings call the native DiceLoadLibrary.isNeon().
	public static boolean requiresNeon() {
		return false;
	}

	public static boolean useNbspSpacing() {
		return DeviceUtils.isIcsOrLater();
	}

	public static boolean hasActionBar() {
		return DeviceUtils.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB);
	}

	public static boolean supportsLayoutFlags() {
		return DeviceUtils.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN);
	}

	public static boolean supportsLowProfile() {
		return DeviceUtils.isSdkAtLeast(Build.VERSION_CODES.ICE_CREAM_SANDWICH);
	}

	public static boolean supportsHideNavigation() {
		return DeviceUtils.isSdkAtLeast(Build.VERSION_CODES.ICE_CREAM_SANDWICH);
	}

	public static boolean allowsHideNavigation() {
		return true;
	}

	public static boolean keepsSystemUi(Activity activity) {
		return false;
	}
}
