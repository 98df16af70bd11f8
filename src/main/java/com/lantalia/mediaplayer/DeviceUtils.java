/*
 * Static helpers that the rest of the player calls for platform checks, locale switching, time
 * text, network state, FTP and subtitle choice lists, stored Samba credentials and file-name
 * tests. Settings live in the DICE_SETTINGS preferences, the same file that AppUtils uses for
 * decode modes. The name tests share hasExtension, which lowercases the name and requires a dot
 * before the extension.
 */
package com.lantalia.mediaplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.webkit.MimeTypeMap;

import com.lantalia.mediaplayer.support.MediaUtils;

import org.apache.commons.net.ftp.FTPClientConfig;

import java.util.Locale;

/**
 * Device and platform checks, string and time formatting, encodings and file-type tests.
 * The device-model checks have no device behind them here and answer false.
 */
public final class DeviceUtils {

	/**
	 * Entry 0 is a placeholder that getSubtitleEncodings replaces with the localized "Default"
	 * label. The other entries are standard charset names.
	 */
	private static final String[] ENCODINGS = { "Default", "UTF-8", "EUC-KR", "Shift_JIS", "EUC-JP",
			"GB2312", "Big5", "ISO-8859-1", "windows-1252" };

	public static boolean isSdkAtLeast(int level) {
		return Build.VERSION.SDK_INT >= level;
	}

	public static boolean isHoneycombOrLater() {
		return isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB);
	}

	public static boolean isIcsOrLater() {
		return isSdkAtLeast(Build.VERSION_CODES.ICE_CREAM_SANDWICH);
	}

	public static boolean isNewerPlatform() {
		return isSdkAtLeast(Build.VERSION_CODES.ICE_CREAM_SANDWICH);
	}

	/**
	 * With "force_english" set the given language is used, else "force_language" (default: the
	 * current one). Applies and returns the locale when it differs from the current one, else null.
	 */
	public static Locale resolveLocale(Context context, Resources res, String lang) {
		SharedPreferences prefs = context.getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE);
		Configuration config = res.getConfiguration();
		// force_english makes the caller's lang win over force_language. When neither is stored,
		// the wanted language is the current one, so nothing changes.
		String wanted = prefs.getBoolean("force_english", false) ? lang
				: prefs.getString("force_language", config.locale.getLanguage());
		// A null, empty or current language ends here, so resources are updated only on a real
		// change.
		if (wanted == null || "".equals(wanted) || config.locale.getLanguage().equals(wanted))
			return null;
		Locale locale = new Locale(wanted);
		// Setting the JVM default as well keeps Locale-based formatting in line with the
		// resources.
		Locale.setDefault(locale);
		config.locale = locale;
		// updateConfiguration changes these Resources in place, so strings loaded after this come
		// in the new language.
		res.updateConfiguration(config, res.getDisplayMetrics());
		return locale;
	}

	public static String getString(Context context, int resId, String fallback) {
		try {
			// Any failure, such as an unknown resource id, returns the fallback.
			return context.getString(resId);
		} catch (Exception e) {
			return fallback;
		}
	}

	// "hh:mm:ss" of a time in ms.
	public static String formatTime(long ms) {
		// Only whole seconds are kept; 61999 ms becomes 61 s before formatting.
		return MediaUtils.formatDuration(ms / 1000);
	}

	// Signed "+hh:mm:ss" or "-hh:mm:ss" of a time in ms.
	public static String formatTimeDelta(long ms) {
		// Zero counts as positive and gets "+". The sign is taken before abs, so formatTime
		// receives a non-negative value.
		return (ms < 0 ? "-" : "+") + formatTime(Math.abs(ms));
	}

	private static int screenSize() {
		// Masks the size class out of the system configuration, which describes the device rather
		// than this app's resources.
		return Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
	}

	public static boolean isTablet() {
		// LARGE and XLARGE both count, because the size constants grow with screen size.
		return screenSize() >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static boolean isSmallLayout() {
		return screenSize() == Configuration.SCREENLAYOUT_SIZE_SMALL;
	}

	public static boolean isWideLayout() {
		// Tests the long-screen flag of the device, which is separate from its size class.
		return (Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_LONG_MASK)
				== Configuration.SCREENLAYOUT_LONG_YES;
	}

	public static boolean isLandscapeDevice() {
		return false;
	}

	public static boolean isTvDevice() {
		return false;
	}

	public static boolean isSetTopBox() {
		return false;
	}

	public static boolean isOrientationFixed() {
		return false;
	}

	public static boolean useAlternateLayout() {
		return false;
	}

	public static boolean isVolumeKeyEnabled() {
		return false;
	}

	public static boolean isTStore() {
		return false;
	}

	// Must stay false: the board check calls the native DiceLoadLibrary.getBuildProperty.
	public static boolean needsBoardPlatformCheck() {
		return false;
	}

	public static boolean needsOmapSurfaceFormat() {
		return false;
	}

	public static String getMimeType(String url) {
		String ext = MimeTypeMap.getFileExtensionFromUrl(url);
		// Returns null for URLs in which MimeTypeMap finds no extension.
		if (ext == null || ext.length() == 0)
			return null;
		ext = ext.toLowerCase();
		// HLS playlists get their MIME type here, before the platform map is consulted.
		if (ext.equals("m3u8"))
			return "application/x-mpegURL";
		// Returns null when the platform has no type for the extension.
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service, or no active network, counts as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	// FTP server types; the chosen one goes to new FTPClientConfig(name).
	public static String[] getServerTypeNames(Context context) {
		// Entry 0 is the localized Default label. Entries 1 onward are FTPClientConfig system type
		// names.
		return new String[] { getString(context, R.string.subt_default, "Default"), FTPClientConfig.SYST_UNIX,
				FTPClientConfig.SYST_VMS, FTPClientConfig.SYST_NT, FTPClientConfig.SYST_OS2,
				FTPClientConfig.SYST_OS400, FTPClientConfig.SYST_AS400, FTPClientConfig.SYST_MVS,
				FTPClientConfig.SYST_L8, FTPClientConfig.SYST_NETWARE, FTPClientConfig.SYST_MACOS_PETER };
	}

	public static String[] getEncodingNames() {
		// Cloned so callers can change entries, as getSubtitleEncodings does with entry 0, without
		// altering the shared table.
		return ENCODINGS.clone();
	}

	public static String[] getSubtitleEncodings(Context context) {
		String[] names = getEncodingNames();
		names[0] = getString(context, R.string.subt_default, "Default");
		return names;
	}

	public static boolean isDefaultEntry(Context context, String text) {
		// Matches the English word in any case or the exact localized label, so a value stored
		// under either language counts as default.
		return text != null && (text.equalsIgnoreCase("Default")
				|| text.equals(getString(context, R.string.subt_default, "Default")));
	}

	// Credentials for Samba URLs, kept in the settings so every screen uses the same account.
	public static void setSambaAccount(Context context, String id, String password) {
		// commit writes synchronously, so the next AppUtils.getSambaFile or
		// FileDescriptorSource.open reads the new account.
		context.getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE).edit().putString("samba_id", id)
				.putString("samba_passwd", password).commit();
	}

	public static String getSambaId(Context context) {
		// Returns an empty string when nothing is stored.
		return context.getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE).getString("samba_id", "");
	}

	public static String getSambaPassword(Context context) {
		return context.getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE).getString("samba_passwd", "");
	}

	static boolean hasExtension(String name, String... extensions) {
		if (name == null)
			return false;
		String lower = name.toLowerCase();
		for (String ext : extensions) {
			// A dot is required, so neither a bare "mkv" nor "xmkv" matches the extension "mkv".
			if (lower.endsWith("." + ext))
				return true;
		}
		return false;
	}

	public static boolean isAudioFile(Context context, String name) {
		// context is not used; the test goes by name only.
		return hasExtension(name, "mp3", "ogg", "wav", "wma", "flac", "aac", "m4a", "ape");
	}

	public static boolean isSubtitleFile(String name) {
		return hasExtension(name, "smi", "srt", "ass", "ssa", "sub", "idx");
	}

	public static boolean isFontFile(String name) {
		return hasExtension(name, "ttf", "otf");
	}

	public static boolean isLiveStream(String url) {
		if (url == null)
			return false;
		String lower = url.toLowerCase();
		// The scheme tests ignore case after lowercasing. HLS is recognised by its .m3u8 ending,
		// whatever the scheme.
		return lower.startsWith("rtsp://") || lower.startsWith("udp://") || lower.startsWith("mms://")
				|| lower.startsWith("rtmp://") || lower.endsWith(".m3u8");
	}

	public static boolean isInterlaced(String name) {
		// Judged by extension alone; the stream itself is not inspected.
		return hasExtension(name, "ts", "tp", "trp", "m2ts", "mts", "vob");
	}
}
