/*
 * Checks subtitle loading and display in PlayerActivity on a placeholder video, with subtitle
 * files written under the app's files directory. play builds the player, gives it a surface and
 * waits until its playback thread has a track list. playTo advances the shadow clock in 100 ms
 * steps, with tick sleeping in real time between steps so the Timer can post, and shown reads the
 * first line of the subtitle view. Each test works in its own folder, so files from one test are
 * not found beside another test's video.
 */
package com.lantalia.mediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The subtitle jobs (issue 7), each through PlayerActivity on a video and subtitle files written
 * here: the PlaybackTimer's Timer ticks in real time while the test moves the host's clock.
 */
@RunWith(RobolectricTestRunner.class)
public class SubtitleJobsTest {
	/**
	 * Two cues, one line from 1 s to 2 s and two lines from 3 s to 4 s, so a position of 2.3 s
	 * falls in the gap.
	 */
	static final String SRT = "1\n00:00:01,000 --> 00:00:02,000\nfirst line\n\n2\n00:00:03,000 --> 00:00:04,000\nsecond\nline\n";
	/**
	 * Three language classes all start at 1000 ms, and two of them are cleared with &nbsp; at
	 * 2000; JPCC has no Name.
	 */
	static final String SMI = "<SAMI><HEAD><STYLE><!--\n.KRCC { Name:Korean; lang:ko-KR; }\n.ENCC { Name:English; lang:en-US; }\n.JPCC { lang:ja-JP; }\n--></STYLE></HEAD><BODY>\n"
			+ "<SYNC Start=1000><P Class=KRCC>안녕\n<SYNC Start=1000><P Class=ENCC><font color=red>Hello</font>\n<SYNC Start=1000><P Class=JPCC>今日は\n"
			+ "<SYNC Start=2000><P Class=KRCC>&nbsp;\n<SYNC Start=2000><P Class=ENCC>&nbsp;\n</BODY></SAMI>\n";
	/**
	 * One dialogue from 1 s to 2 s whose override tags and \N must turn into a plain two-line
	 * text.
	 */
	static final String ASS = "[Script Info]\nTitle: t\n\n[Events]\nFormat: Layer, Start, End, Style, Name, MarginL, MarginR, MarginV, Effect, Text\n"
			+ "Dialogue: 0,0:00:01.00,0:00:02.00,Default,,0,0,0,,{\\an8}{\\i1}top, line{\\i0}\\Nnext\n";

	PlayerActivity activity;

	@Before
	public void resetOffset() {
		// subtitleOffset is static and shared by every player, so it is reset here to keep one
		// test's sync shift out of the next.
		PlaybackTimer.subtitleOffset = 0.0F;
	}

	static File write(File file, String text) throws Exception {
		// mkdirs lets each test write into a fresh folder; text is written as UTF-8, and the
		// encoding test writes its own bytes instead.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(text.getBytes("UTF-8"));
		}
		return file;
	}

	static File dir(String name) {
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
	}

	static void prefs(String key, boolean value) {
		// commit writes at once, so the player built next reads the value.
		RuntimeEnvironment.getApplication().getSharedPreferences("DICE_SETTINGS", 0).edit().putBoolean(key, value).commit();
	}

	/** Starts the player on the video and waits until its PlaybackTimer has read the subtitles. */
	PlayerActivity play(File video, Intent extras) throws Exception {
		// Stops the previous player's playback thread before a new activity is built, so that only
		// the new player's timer runs.
		if (this.activity != null && this.activity.playbackThread != null) {
			this.activity.playbackThread.stop();
		}
		// The video is a placeholder file, and PlayerJobsTest prepares the host for its path
		// before the activity is built.
		write(video, "video");
		PlayerJobsTest.host();
		PlayerJobsTest.register(video.getPath());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtra("FILE_PATH", video.getPath());
		if (extras != null) {
			intent.putExtras(extras);
		}
		this.activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		PlayerJobsTest.giveSurface(this.activity.videoView);
		waitLoaded();
		return this.activity;
	}

	void waitLoaded() throws Exception {
		// Polls up to 100 times at 20 ms intervals, about two seconds in all, and idles each time
		// so that posted work runs.
		for (int i = 0; i < 100 && (activity.playbackThread == null || activity.playbackThread.getTrackList() == null); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Fails if no track list arrived in time; tick then lets the first timer tasks reach the
		// view.
		assertTrue(activity.playbackThread.getTrackList() != null);
		tick();
	}

	/** Lets the Timer post its tasks, then runs them on the main thread. */
	void tick() throws Exception {
		// A real sleep, because the Timer runs on its own thread in wall-clock time; the idle then
		// runs whatever it posted.
		Thread.sleep(130);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Plays on in steps of 100 ms, one timer tick each, until the position reaches ms. */
	void playTo(int ms) throws Exception {
		activity.videoView.start();
		// Each step moves the shadow clock 100 ms, which advances the position, and then ticks
		// once; the check at 100 steps fails the test with the position reached rather than
		// looping forever.
		for (int i = 0; activity.videoView.getCurrentPosition() < ms; i++) {
			assertTrue("stuck at " + activity.videoView.getCurrentPosition(), i < 100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			tick();
		}
	}

	String shown() {
		RubyTextLayout view = activity.subtitleView;
		// Returns an empty string when there is no line or the first child is not a TextView, so a
		// cleared cue and an absent subtitle read the same; trim drops surrounding padding.
		return view.getChildCount() > 0 && view.getChildAt(0) instanceof TextView ? ((TextView) view.getChildAt(0)).getText().toString().trim() : "";
	}

	@Test
	public void job1SrtBesideTheVideoFollowsPlaybackAndSeeks() throws Exception {
		File video = new File(dir("job1"), "Movie.mp4");
		// The upper-case .SRT beside Movie.mp4 must still be found.
		write(new File(dir("job1"), "Movie.SRT"), SRT);
		play(video, null);
		playTo(1500);
		// Expects the first cue at 1.5 s, nothing at 2.3 s and the two-line cue at 3.2 s.
		assertEquals("first line", shown());
		playTo(2300);
		assertEquals("", shown());
		playTo(3200);
		assertEquals("second\nline", shown());
		// Seeking back to 1.4 s must bring the first cue back, so the lookup follows the position
		// and does not only move forward.
		activity.videoView.seekTo(1400);
		shadowOf(Looper.getMainLooper()).idle();
		tick();
		assertEquals("first line", shown());
	}

	@Test
	public void job2DualSmiAndAss() throws Exception {
		prefs("subtitle_modes", true);
		write(new File(dir("job2a"), "movie.smi"), SMI);
		play(new File(dir("job2a"), "movie.mp4"), null);
		// The three SMI classes count as three subtitle tracks.
		assertEquals(3, activity.player.getTrackList().countTypeFlagged(false, "Subtitle"));
		playTo(1200);
		// With subtitle_modes on, the first two classes are joined line by line, Korean and then
		// English, and the font colour leaves the text unchanged.
		assertEquals("안녕\nHello", shown());
		playTo(2200);
		assertEquals("", shown());

		prefs("subtitle_modes", false);
		play(new File(dir("job2a"), "movie.mp4"), null);
		playTo(1200);
		// With the mode off, only the first class shows.
		assertEquals("안녕", shown());

		write(new File(dir("job2b"), "movie.ass"), ASS);
		play(new File(dir("job2b"), "movie.mp4"), null);
		playTo(1200);
		// The override tags are dropped and \N becomes a line break.
		assertEquals("top, line\nnext", shown());
	}

	@Test
	public void job3PickedAndExtraFilesLoadAndBadFilesLeaveNone() throws Exception {
		File other = write(new File(dir("job3subs"), "picked.srt"), SRT);
		// root_folder points the file browser at job3subs, which is not beside the video, so the
		// track list starts empty.
		RuntimeEnvironment.getApplication().getSharedPreferences("DICE_SETTINGS", 0).edit().putString("root_folder", other.getParent()).commit();
		play(new File(dir("job3"), "movie.mp4"), null);
		assertEquals(0, activity.playbackThread.getTrackList().tracks.size());
		// Menu item 2 opens the file browser, whose list items are file names; the loop walks
		// positions until it reaches picked.srt.
		activity.onOptionsItemSelected(new RoboMenuItem(2));
		AlertDialog browser = ShadowAlertDialog.getLatestAlertDialog();
		ListView list = findList(browser.getWindow().getDecorView());
		int position = 0;
		while (!"picked.srt".equals(list.getAdapter().getItem(position))) {
			position++;
		}
		list.performItemClick(null, position, 0);
		// Picking a file reloads the subtitles, and waitLoaded waits for the new list.
		waitLoaded();
		assertEquals("srt", activity.playbackThread.getTrackList().getTrack(0).format);
		playTo(1500);
		assertEquals("first line", shown());

		// SELECTED_SUBTITLE_PATH in the start intent loads a subtitle file from another folder.
		Intent extra = new Intent().putExtra("SELECTED_SUBTITLE_PATH", other.getPath());
		play(new File(dir("job3b"), "movie.mp4"), extra);
		playTo(1500);
		assertEquals("first line", shown());

		File empty = write(new File(dir("job3subs"), "empty.srt"), "");
		// An empty file and a missing path must each leave no tracks and nothing shown, while
		// playback still runs.
		play(new File(dir("job3c"), "movie.mp4"), new Intent().putExtra("SELECTED_SUBTITLE_PATH", empty.getPath()));
		assertEquals(0, activity.playbackThread.getTrackList().tracks.size());
		play(new File(dir("job3d"), "movie.mp4"), new Intent().putExtra("SELECTED_SUBTITLE_PATH", new File(dir("job3subs"), "missing.smi").getPath()));
		assertEquals(0, activity.playbackThread.getTrackList().tracks.size());
		playTo(1500);
		assertEquals("", shown());
	}

	@Test
	public void subtitleEncodingSettingDecodesTheFile() throws Exception {
		// The encoding is set before the player starts and the file holds EUC-KR bytes, so reading
		// it as UTF-8 would not give the Korean text back.
		RuntimeEnvironment.getApplication().getSharedPreferences("DICE_SETTINGS", 0).edit().putString("subtitle_encodings", "EUC-KR").commit();
		dir("enc").mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir("enc"), "movie.srt"))) {
			out.write("1\n00:00:01,000 --> 00:00:02,000\n안녕하세요\n".getBytes("EUC-KR"));
		}
		play(new File(dir("enc"), "movie.mp4"), null);
		playTo(1200);
		assertEquals("안녕하세요", shown());
	}

	static ListView findList(View view) {
		// Depth-first search that returns the first ListView it finds, or null if there is none.
		if (view instanceof ListView) {
			return (ListView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView found = findList(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void job4ControlDialogPicksTracksAndLimitsDualToTwo() throws Exception {
		write(new File(dir("job4"), "movie.smi"), SMI);
		play(new File(dir("job4"), "movie.mp4"), null);
		// Menu item 4 opens the subtitle control dialog, whose list is expected to have one row
		// more than the three tracks.
		activity.onOptionsItemSelected(new RoboMenuItem(4));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListView list = dialog.getListView();
		assertEquals(4, list.getAdapter().getCount());
		// Clicking row 1 makes track 1, the English class, the first selection, so only Hello
		// shows.
		shadowOf(dialog).clickOnItem(1);
		assertEquals(1, activity.player.getSubtitleSelection().firstIndex);
		playTo(1200);
		assertEquals("Hello", shown());

		prefs("subtitle_modes", true);
		play(new File(dir("job4"), "movie.mp4"), null);
		activity.onOptionsItemSelected(new RoboMenuItem(4));
		list = findList(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView());
		// Idles so the list lays out its rows before getChildAt(2) is read.
		shadowOf(Looper.getMainLooper()).idle();
		// the automatic choice checks rows 0 and 1; a third is refused
		list.performItemClick(list.getChildAt(2), 2, 2);
		assertEquals(activity.getString(R.string.subtitle_max_two), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void job5SyncButtonsMoveTheOffsetAndTheLines() throws Exception {
		write(new File(dir("job5"), "movie.srt"), SRT);
		play(new File(dir("job5"), "movie.mp4"), null);
		View later = activity.getWindow().getDecorView().findViewById(R.id.audiopullView);
		// One click sets the offset to 0.5 and shows "0.5 sec" among the screen's texts.
		later.performClick();
		assertEquals(0.5F, PlaybackTimer.subtitleOffset, 0.001F);
		assertTrue(texts(activity.getWindow().getDecorView()).contains("0.5 sec"));
		// With the offset, the cue that starts at 1 s is expected to be showing by 0.6 s, so a
		// positive offset brings cues earlier in playback time.
		playTo(600);
		assertEquals("first line", shown());
	}

	static String texts(View view) {
		// Joins every TextView's text depth-first, with each text followed by '|'.
		StringBuilder all = new StringBuilder();
		if (view instanceof TextView) {
			all.append(((TextView) view).getText()).append('|');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				all.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return all.toString();
	}

	@Test
	public void job6EmbeddedTextShowsAndIsReplaced() throws Exception {
		play(new File(dir("job6"), "movie.mkv"), null);
		// Reaches the view's media player and its event handler by reflection, then posts a
		// message carrying UTF-8 text bytes as an embedded text track.
		Object mediaPlayer = ReflectionHelpers.getField(activity.videoView, "mediaPlayer");
		Handler events = ReflectionHelpers.getField(mediaPlayer, "eventHandler");
		events.obtainMessage(110919, "one\ntwo".getBytes("UTF-8")).sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("one\ntwo", shown());
		// A second message replaces the first, and its override tag is stripped.
		events.obtainMessage(110919, "{\\i1}three".getBytes("UTF-8")).sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("three", shown());
	}

	@Test
	public void rubyLineAfterAClosedFontTagKeepsItsOwnColour() throws Exception {
		prefs("support_ruby", true);
		write(new File(dir("ruby"), "movie.smi"), "<SAMI><BODY>\n<SYNC Start=1000><P Class=JPCC><ruby>漢<rt>かん</rt></ruby><font color=red>字</font><br>next\n</BODY></SAMI>\n");
		play(new File(dir("ruby"), "movie.mp4"), null);
		playTo(1200);
		ViewGroup lines = (ViewGroup) activity.subtitleView.getChildAt(0);
		TextView next = (TextView) ((ViewGroup) ((ViewGroup) lines.getChildAt(1)).getChildAt(0)).getChildAt(0);
		assertTrue(next.getText().toString().contains("next"));
		// The red font tag closed before <br> must not colour the next line.
		assertEquals(0, ((Spanned) next.getText()).getSpans(0, next.length(), ForegroundColorSpan.class).length);
	}

	@Test
	public void subtitleFilePickedWithoutAPlayerLeavesNoTimer() {
		// Built without setup, so onCreate never ran; picking a file must not create a playback
		// thread.
		PlayerActivity uncreated = Robolectric.buildActivity(PlayerActivity.class).get();
		uncreated.onSelectListener.onFileSelected(new File(dir("none"), "movie.srt").getPath());
		assertNull(uncreated.playbackThread);
	}

	@Test
	public void dualPickOnAScrolledListTakesTheTappedRow() throws Exception {
		prefs("subtitle_modes", true);
		StringBuilder smi = new StringBuilder("<SAMI><BODY>\n");
		// Sixteen classes, LACC to LPCC, make sixteen tracks, enough for the list to scroll.
		for (int i = 0; i < 16; i++) {
			smi.append("<SYNC Start=1000><P Class=L").append((char) ('A' + i)).append("CC>t\n");
		}
		write(new File(dir("scroll"), "movie.smi"), smi + "</BODY></SAMI>\n");
		play(new File(dir("scroll"), "movie.mp4"), null);
		activity.onOptionsItemSelected(new RoboMenuItem(4));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListView list = findList(dialog.getWindow().getDecorView());
		list.setSelection(10);
		shadowOf(Looper.getMainLooper()).idle();
		// After scrolling to row 10, the second visible row is tapped by its adapter position,
		// which lies past the two rows checked by the automatic choice; the stored selection must
		// equal that position and not child index 1.
		int tapped = list.getFirstVisiblePosition() + 1;
		assertTrue(tapped > 2);
		list.performItemClick(list.getChildAt(1), tapped, tapped);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(tapped, activity.player.getSubtitleSelection().firstIndex);
	}
}
