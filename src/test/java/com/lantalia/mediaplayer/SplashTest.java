/*
 * Launches SplashActivity under Robolectric with either a launcher MAIN intent or a VIEW intent
 * and checks where it goes next. With no codec pack registered it offers the pack's market page.
 * With the pack but no library file it reports an unsupported device. With both it starts
 * MainActivity, or PlayerActivity with the extras renamed when the VIEW names a local file, and
 * remote VIEW intents also store their account details. Start.installCodecPack is the shared way
 * to register the pack, so each test that needs it calls it first.
 */
package com.lantalia.mediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;

import com.lantalia.mediaplayer.activity.MainActivity;
import com.lantalia.mediaplayer.startup.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/** The splash screen's jobs, through SplashActivity as the launcher or a VIEW intent starts it. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	private static SplashActivity launch(Intent intent) {
		// setClass sends even an implicit MAIN or VIEW intent to SplashActivity while keeping its
		// action, data and extras.
		intent.setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
		return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
	}

	private static Intent view(String url) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	}

	private static AlertDialog shownDialog(SplashActivity splash, int titleId) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// Only the title tells the missing-pack dialog from the unsupported-device dialog, so it
		// is checked against the expected string resource.
		assertEquals(splash.getString(titleId), shadowOf(dialog).getTitle().toString());
		return dialog;
	}

	@Test
	public void withoutCodecPackTheMarketPageIsOffered() {
		SplashActivity splash = launch(new Intent(Intent.ACTION_MAIN));
		AlertDialog dialog = shownDialog(splash, R.string.missing_lib_title);
		// The splash stays open while its dialog waits for an answer.
		assertFalse(splash.isFinishing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent market = shadowOf(splash).getNextStartedActivity();
		// The positive button starts a view of the pack's store page and then finishes the splash.
		assertEquals("market://details?id=com.lantalia.mediaplayer.tegra2", market.getDataString());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void packWithoutItsLibraryIsAnUnsupportedDevice() {
		Start.installCodecPack();
		File library = new File("/data/data/com.lantalia.mediaplayer.tegra2/lib/libffmpeg_dice.so");
		File aside = new File(library.getPath() + ".aside");
		// Moving the native library aside leaves the pack installed but its library missing, and
		// reLoadLibrary makes MediaPlayer check again before the splash looks.
		assertTrue(library.renameTo(aside));
		try {
			MediaPlayer.reLoadLibrary();
			SplashActivity splash = launch(new Intent(Intent.ACTION_MAIN));
			AlertDialog dialog = shownDialog(splash, R.string.support_device_default_title);
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(splash.isFinishing());
			// In this case the positive button only finishes; no activity is started.
			assertEquals(null, shadowOf(splash).getNextStartedActivity());
		} finally {
			// Restored in finally so that later tests find the library in place even when an
			// assertion fails.
			aside.renameTo(library);
			MediaPlayer.reLoadLibrary();
		}
	}

	@Test
	public void withTheCodecPackTheMainScreenStarts() {
		Start.installCodecPack();
		SplashActivity splash = launch(new Intent(Intent.ACTION_MAIN));
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void aLocalVideoOpensInThePlayer() {
		Start.installCodecPack();
		// The extras carry the subtitle path, play type and forced codec that a calling app chose.
		Intent intent = view("/sdcard/Movies/clip.mp4").putExtra("MEDIA_SUBTITLE_URL", "/sdcard/Movies/clip.smi")
				.putExtra("ROADPLAY_TYPE", 2).putExtra("SELECTED_FORCECODEC", DecodeMode.SOFTWARE.getValue());
		Intent player = shadowOf(launch(intent)).getNextStartedActivity();
		assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
		// The splash passes the path on as FILE_PATH, sets FIRST_PLAY and START_FROM_SPLASH,
		// renames MEDIA_SUBTITLE_URL to SELECTED_SUBTITLE_PATH, and passes ROADPLAY_TYPE and
		// SELECTED_FORCECODEC through unchanged.
		assertEquals("/sdcard/Movies/clip.mp4", player.getStringExtra("FILE_PATH"));
		assertTrue(player.getBooleanExtra("FIRST_PLAY", false));
		assertTrue(player.getBooleanExtra("START_FROM_SPLASH", false));
		assertEquals(2, player.getIntExtra("ROADPLAY_TYPE", -1));
		assertEquals("/sdcard/Movies/clip.smi", player.getStringExtra("SELECTED_SUBTITLE_PATH"));
		assertEquals(DecodeMode.SOFTWARE.getValue(), player.getIntExtra("SELECTED_FORCECODEC", -1));
	}

	@Test
	public void remoteAccountsAreStored() {
		Start.installCodecPack();
		// The ftp URL is split: its host goes to ftp_host and its folder, movies, goes to
		// ftp_workingDirectory with no slashes or file name; the id, password, port and mode come
		// from the extras.
		launch(view("ftp://127.0.0.1/movies/clip.mp4").putExtra("FTP_ID", "joe").putExtra("FTP_PASSWD", "pw")
				.putExtra("FTP_PORT", 2121).putExtra("FTP_MODE", true));
		SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences("DICE_SETTINGS", 0);
		assertEquals("127.0.0.1", settings.getString("ftp_host", null));
		assertEquals("movies", settings.getString("ftp_workingDirectory", null));
		assertEquals("joe", settings.getString("ftp_currentID", null));
		assertEquals("pw", settings.getString("ftp_currentPasswd", null));
		assertEquals(2121, settings.getInt("ftp_port", 0));
		assertTrue(settings.getBoolean("ftp_mode", false));

		// An smb VIEW stores SAMBA_ID and SAMBA_PASSWD where DeviceUtils reads them back.
		launch(view("smb://127.0.0.1/share/clip.mp4").putExtra("SAMBA_ID", "guest").putExtra("SAMBA_PASSWD", "secret"));
		assertEquals("guest", DeviceUtils.getSambaId(RuntimeEnvironment.getApplication()));
		assertEquals("secret", DeviceUtils.getSambaPassword(RuntimeEnvironment.getApplication()));
	}
}
