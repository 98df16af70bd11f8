package com.lantalia.mediaplayer;

import static com.lantalia.mediaplayer.PlayerJobsTest.idle;
import static com.lantalia.mediaplayer.PlayerJobsTest.idleFor;
import static com.lantalia.mediaplayer.PlayerJobsTest.open;
import static com.lantalia.mediaplayer.PlayerJobsTest.register;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.TvOutDevice;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The player's decoder choice, menu, remote source, popup window and TV-out subtitles.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerMoreTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        PlayerJobsTest.host();
        register(PlayerJobsTest.FILE);
    }

    /** Job 2: the extension's decode mode picks the player; SELECTED_FORCECODEC overrides it. */
    @Test
    public void decodeModePicksThePlayer() {
        // Registered so that preparing these two paths succeeds.
        register("/sdcard/a.mp4");
        register("/sdcard/a.wmv");
        // the defaults: mp4 STOCK, avi DEFAULT, wmv SOFTWARE
        assertSame(MediaPlayerWrapper.class, open("/sdcard/a.mp4").get().videoView.mediaPlayer.getClass());
        assertSame(MediaPlayer.class, open(PlayerJobsTest.FILE).get().videoView.mediaPlayer.getClass());
        assertSame(SoftwarePlayer.class, open("/sdcard/a.wmv").get().videoView.mediaPlayer.getClass());

        // The forced extra carries the mode's integer value and must win over mp4's own decode
        // mode.
        Intent forced = new Intent(context, PlayerActivity.class).putExtra("FILE_PATH", "/sdcard/a.mp4")
                .putExtra("SELECTED_FORCECODEC", DecodeMode.SOFTWARE.getValue());
        // No surface is given here; the decode mode is checked without playback starting.
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, forced).setup().get();
        assertSame(DecodeMode.SOFTWARE, activity.player.getActiveDecodeMode());
    }

    /** Job 4: the audio-track pick and exit. */
    @Test
    public void menuPicksTrackOpensSettingsAndExits() {
        PlayerActivity activity = open(PlayerJobsTest.FILE).get();
        // Tracks are separated by "#@#" with comma-separated fields, and the third track has no
        // title.
        PlayerActivity.applyEmbeddedTracks(activity, "1,eng,Audio,Main#@#2,kor,Audio,Dub#@#3,jpn,Audio".getBytes());

        // Menu item 5 opens the track list and pauses playback while it is open.
        activity.onOptionsItemSelected(new RoboMenuItem(5));
        assertFalse(activity.videoView.isPlaying());
        AlertDialog tracks = (AlertDialog) ShadowDialog.getLatestDialog();
        // The untitled third track is listed as its language in parentheses alone.
        assertEquals(" ( jpn )", tracks.getListView().getAdapter().getItem(2));
        // Position 1 picks the second track; once picked, index 1 is active and playback resumes.
        tracks.getListView().performItemClick(null, 1, 1);
        idle();
        assertEquals(1, activity.player.getAudioTrackIndex());
        assertTrue(activity.videoView.isPlaying());

        // Menu item 12 closes the player.
        activity.onOptionsItemSelected(new RoboMenuItem(12));
        assertTrue(activity.isFinishing());
    }

    /** Job 7: an ftp:// file is read through RemoteOpenRunnable and FileDescriptorSource. */
    @Test
    public void playsFtpFileThroughRemoteSource() throws Exception {
        byte[] data = "0123456789 an FTP video".getBytes();
        File root = tmp.newFolder("root");
        new File(root, "films").mkdir();
        Files.write(new File(root, "films/movie.mp4").toPath(), data);
        // Serves root on a loopback port, with films/movie.mp4 holding the test bytes.
        TestFtpServer server = new TestFtpServer(root);
        try {
            int port = server.port;
            // the account the FTP browser saved when it listed the server
            new FtpSession(context, "viewer", "secret", "Default", port, true, "Default");
            // The remote source is not one of the registered paths, so every data source is given
            // a 60 s length.
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));

            String url = "ftp://127.0.0.1/films/movie.mp4";
            Intent intent = new Intent(context, PlayerActivity.class).putExtra("FILE_PATH", url);
            PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
            // Polls with real sleeps, up to 100 × 50 ms = 5 s, until the player has its file item,
            // and only then runs the main looper.
            for (int i = 0; i < 100 && activity.player.getFileItem() == null; i++) {
                Thread.sleep(50);
            }
            idle();
            PlayerJobsTest.giveSurface(activity.videoView);
            FileDescriptorSource source = activity.remoteSource;
            assertNotNull(source);
            // The descriptor source must report the whole file's length and read it all back from
            // offset 0.
            assertEquals(data.length, source.getLength());
            source.seek(0);
            byte[] buffer = new byte[data.length];
            assertEquals(data.length, source.read(buffer, buffer.length));
            assertArrayEquals(data, buffer);
            assertEquals(url, activity.player.getFilePath());
            // The video view must share the activity's player options and hold the same remote
            // source.
            assertSame(activity.player, activity.videoView.playerOptions);
            assertSame(source, activity.videoView.dataSource);
            assertTrue(activity.videoView.isPlaying());
        } finally {
            server.stop();
        }
    }

    /** Job 8: the popup plays the session's file in its window and reports the end; TV-out gets a subtitle. */
    @Test
    public void popupPlaysAndTvOutShowsSubtitle() {
        List<Integer> received = new ArrayList<>();
        // Collects the code of each message the popup sends, on the main looper.
        Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                received.add(msg.what);
            }
        });
        PlayerSession session = new PlayerSession(context);
        session.setSourcePath(PlayerJobsTest.FILE);
        PopupPlayer popup = new PopupPlayer(context, messenger, session);
        // startPlayback must show the popup window; the surface is given afterwards so playback
        // can run.
        popup.startPlayback();
        assertTrue(popup.hasPopup());
        PlayerJobsTest.giveSurface(popup.videoView);
        assertTrue(popup.videoView.isPlaying());
        // the decoder's track list on a requested start: an untitled entry after a titled one
        popup.playRequested = true;
        popup.playListener.onPrepared(popup.videoView.mediaPlayer, 0, "1,eng,Audio,Main#@#2,kor,Audio".getBytes());
        assertEquals("", session.getTrackList().getTrack(1).title);

        // 61 s runs past the 60 s clip's end.
        idleFor(61000);
        // The popup's end report arrives as message code 23.
        assertTrue(received.contains(23));
        assertTrue(context.getSharedPreferences("DICE_SETTINGS", 0).getBoolean("onCompletion", false));

        // With sec_hdmi on, the TV-out controller is expected to send subtitles.
        context.getSharedPreferences("DICE_SETTINGS", 0).edit().putBoolean("sec_hdmi", true).commit();
        TvOutSubtitleController tvOut = new TvOutSubtitleController(new PlayerSession(context));
        tvOut.enableSubtitleOnTv(true);
        tvOut.updateSubtitle("<b>Hello</b> TV");
        // The markup is removed before the line reaches the device.
        assertEquals("Hello TV", TvOutDevice.get().lastSubtitle);
    }

    /** Job 8 on a device with only the older TV-out service, its subtitles left on: lines go out at the set size. */
    @Test
    public void legacyTvOutTakesSubtitlesLeftOn() throws Exception {
        ClassLoader host = getClass().getClassLoader();
        // Refuses the older service's interface; classes in this package whose names start with
        // TvOut are defined again here from the host's class files, so they link against the
        // refused interface, and all other classes, PlayerSession and TvOutDevice included, come
        // from the host so their state is shared.
        ClassLoader device = new ClassLoader(host) {
            @Override
            protected synchronized Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                Class<?> loaded = findLoadedClass(name);
                if (name.equals("android.os.ITvOutService")) {
                    throw new ClassNotFoundException(name);
                } else if (loaded != null || !name.startsWith("com.lantalia.mediaplayer.TvOut")) {
                    return loaded != null ? loaded : super.loadClass(name, resolve);
                }
                // Reads the class file's bytes as a resource through the host loader.
                try (InputStream in = host.getResourceAsStream(name.replace('.', '/') + ".class")) {
                    byte[] code = in.readAllBytes();
                    return defineClass(name, code, 0, code.length);
                } catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
            }
        };
        context.getSharedPreferences("DICE_SETTINGS", 0).edit().putBoolean("sec_hdmi", true).putInt("subtitle_fontsize", 32).commit();
        // The device starts with subtitles already on and no line yet received.
        TvOutDevice.get().subtitleOn = true;
        TvOutDevice.get().lastSubtitle = null;
        // This is the child loader's copy, a different type from the test's
        // TvOutSubtitleController, so it is built and called by reflection.
        Class<?> controller = device.loadClass(TvOutSubtitleController.class.getName());
        Object tvOut = controller.getConstructor(PlayerSession.class).newInstance(new PlayerSession(context));
        controller.getMethod("enableSubtitleOnTv", boolean.class).invoke(tvOut, true);
        controller.getMethod("updateSubtitle", String.class).invoke(tvOut, "Hello TV");
        assertEquals("Hello TV", TvOutDevice.get().lastSubtitle);
        // The line must go out at the stored subtitle_fontsize of 32.
        assertEquals(32, TvOutDevice.get().lastSubtitleSize);
    }
}
