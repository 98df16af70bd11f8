/*
 * Loading runs on whatever thread calls run(), but every field the display reads is assigned
 * inside the Runnable posted to the main looper, so the fields are set together there and only
 * then does the Timer start. stop() may come before that Runnable runs; the stopped check inside
 * it then keeps the listener silent and the Timer unstarted. A listener has to be set before run()
 * for onPreparedChanged to reach it. After loading, applySelection, showText and
 * notifySeekCompleted carry the chosen track to the text on screen, and every seek comes back in
 * through notifySeekCompleted.
 */
package com.lantalia.mediaplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Timer;
import java.util.Vector;

/**
 * The subtitle engine, run on its own Thread. run() reads the subtitle file of the video (the one
 * added through FileItem.addSubtitle, else the one beside it with the same base name), then on the
 * main thread reports the tracks to the listener (onPreparedChanged(true)), applies the player's
 * track selection and starts PositionTimerTask and ProgressTimerTask on a Timer until stop().
 */
public final class PlaybackTimer implements Runnable {
    /**
     * Subtitle sync offset in seconds, added to the playback position; InfoOverlay shows it.
     */
    static float subtitleOffset = 0.0F;

    private final Context context;
    private final PlayerSession options;
    /**
     * Bound to the main looper, so the load result is installed on the UI thread whichever thread
     * runs run().
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaListener listener = null;
    private Timer timer = null;
    /**
     * Set by stop() and never cleared; once true, a pending load result is dropped and
     * notifySeekCompleted does nothing.
     */
    private boolean stopped = false;
    /**
     * Stays null until the posted Runnable installs the loaded tracks.
     */
    private TrackList trackList = null;
    private VobSubtitle vobSubtitle = null;
    /**
     * The last text of each line is remembered so showText can change one line and still redraw
     * both.
     */
    private String shownPrimary = "";
    private String shownSecondary = "";
    /** Step of the sync buttons in ms (PlayerSession.getSubtitleSync). */
    int syncStep = 500;
    int playState = 0;

    String path;
    VideoView player;
    RubyTextLayout subtitleView;
    boolean subtitlesEnabled;
    /**
     * Entries of the chosen external track in file order; lineAt stops at the first entry later
     * than the position, so the times must ascend.
     */
    Vector primarySubtitles = null;
    Vector secondarySubtitles = null;
    /**
     * The first entry of each list and its time in ms, set by applySelection; the time is 0 when
     * there is no list.
     */
    SubtitleEntry primaryEntry = null;
    SubtitleEntry secondaryEntry = null;
    int primaryTime = 0;
    int secondaryTime = 0;
    /**
     * Non-null only when the selection is external and an .idx source was opened.
     */
    VobSubtitle imageSubtitle = null;
    VobSubtitleFrame imageFrame = null;
    /**
     * Raised by applySelection and by every seek.
     */
    boolean resyncImage = false;
    /**
     * -1 until setSubtitleIndex stores a target.
     */
    int seekSeconds = -1;
    /** A line still shown this long after it was set is cleared by ProgressCheckRunnable. */
    long hideDelay = 10000;
    /**
     * The wall-clock time in ms of the last showText call, measured against hideDelay.
     */
    long lastShownTime = 0;
    /** Greater than 0 while a line shows. */
    int displayedTime = 0;
    /**
     * Null until loading finishes, and null for good when no subtitle file was read.
     */
    SubtitleSource subtitleSource = null;

    public PlaybackTimer(Context context, VideoView player, RubyTextLayout subtitleView, PlayerSession options) {
        super();
        this.context = context;
        this.player = player;
        this.subtitleView = subtitleView;
        this.options = options;
        // A null path becomes "", so the lookup beside the video always gets a string.
        this.path = options.getFilePath() != null ? options.getFilePath() : "";
        // A snapshot only; applySelection reads the option again.
        this.subtitlesEnabled = options.isSubtitleVisible();
    }

    public final void setListener(MediaListener listener) {
        this.listener = listener;
    }

    /**
     * Reads the subtitle file in the "subtitle_encodings" charset. Image subtitles (.idx) are
     * opened only when no text file is found, "vobSubtitle" is on and the native library loaded.
     */
    @Override
    public final void run() {
        SharedPreferences prefs = this.context.getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE);
        // An empty picked path counts as none, so the lookup beside the video is used instead.
        String picked = this.options.getFileItem() != null ? this.options.getFileItem().getSubtitlePath() : null;
        File file = (picked != null && picked.length() > 0) ? new File(picked) : SubtitleSource.findBeside(this.path, null);
        // With no file, source stays null, which leads to the image branch below; the charset name
        // is null when the preference is unset.
        SubtitleSource source = file != null ? SubtitleSource.read(file, prefs.getString("subtitle_encodings", null)) : null;
        TrackList tracks = new TrackList();
        VobSubtitle vob = null;
        if(source != null) {
            // Text tracks are copied in the source's own order, the order the selection's indexes
            // refer to.
            for(int i = 0; i < source.tracks.size(); i++) {
                tracks.addTrack((MediaTrack)source.tracks.get(i));
            }
        }
        else if(prefs.getBoolean("vobSubtitle", false) && VobSubtitle.checkLoadLibrary()
                && (file = SubtitleSource.findBeside(this.path, "idx")) != null) {
            // Reached only when no text source was read, the preference is on and the native
            // library loaded; the .idx lookup runs last because the conditions short-circuit.
            vob = new VobSubtitle();
            // A negative result leaves source null, so applySelection sees no external selection
            // and the opened vob is never selected.
            if(vob.setDataSource(file.getPath()) >= 0) {
                source = new SubtitleSource(SubtitleType.IMAGE);
                for(int i = 0; i < vob.getTrackCount(); i++) {
                    // Each image track is listed as non-embedded with the .idx file name as its
                    // title, then tagged "idx".
                    MediaTrack track = new MediaTrack(false, vob.getTrackID(i), vob.getLanguage(i), "Subtitle", file.getName());
                    track.format = "idx";
                    tracks.addTrack(track);
                }
            }
        }

        // Java needs final copies to capture these locals in the anonymous Runnable.
        final SubtitleSource loaded = source;
        final TrackList loadedTracks = tracks;
        final VobSubtitle loadedVob = vob;
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                // stop() may have run while the file was read; returning here means a stopped
                // player gets no tracks, no callback and no Timer.
                if(PlaybackTimer.this.stopped) {
                    return;
                }

                PlaybackTimer.this.subtitleSource = loaded;
                PlaybackTimer.this.trackList = loadedTracks;
                PlaybackTimer.this.vobSubtitle = loadedVob;
                if(PlaybackTimer.this.listener != null) {
                    // The listener hears before applySelection runs, so a selection made
                    // synchronously in this callback is the one applied.
                    PlaybackTimer.this.listener.onPreparedChanged(true);
                }

                PlaybackTimer.this.applySelection();
                // The Timer is created only after the fields above are set. PositionTimerTask runs
                // every 100 ms and ProgressTimerTask every 500 ms, both from time 0.
                PlaybackTimer.this.timer = new Timer();
                PlaybackTimer.this.timer.schedule(new PositionTimerTask(PlaybackTimer.this), 0, 100);
                PlaybackTimer.this.timer.schedule(new ProgressTimerTask(PlaybackTimer.this), 0, 500);
            }
        });
    }

    public final void stop() {
        // Timer.cancel drops the scheduled tasks but lets one already running finish; nulling the
        // timer means a second stop only sets the flag again.
        this.stopped = true;
        if(this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    /**
     * The external tracks read, or null until they are.
     */
    public final TrackList getTrackList() {
        return this.trackList;
    }

    /**
     * True when the file has a single track, which is then the one to show; with more (SMI
     * languages) the automatic choice takes the first two.
     */
    public final boolean hasDefaultTrack() {
        // A null list, while loading, also counts as default; e.g. one track gives 1 < 2, true,
        // and two tracks give false.
        return this.trackList == null || this.trackList.tracks.size() < 2;
    }

    /**
     * Points the primary and secondary lists at the player's selection (the secondary only in
     * dual mode) and shows their lines due now.
     */
    final void applySelection() {
        TrackSelection selection = this.options.getSubtitleSelection();
        // External needs a loaded source, a selection that is not embedded and a first index of 0
        // or more; firstIndex -1 leaves both lists null, so the lines stay cleared.
        boolean external = this.subtitleSource != null && selection != null && !selection.embedded && selection.firstIndex >= 0;
        this.subtitlesEnabled = this.options.isSubtitleVisible();
        // Cleared first, so moving away from an image track leaves no image source behind.
        this.imageSubtitle = null;
        if(external && this.vobSubtitle != null) {
            // Only firstIndex reaches an image source; secondIndex is used for text lists only.
            this.vobSubtitle.setTrackIndex(selection.firstIndex);
            this.imageSubtitle = this.vobSubtitle;
            this.resyncImage = true;
        }

        this.primarySubtitles = external ? entriesAt(selection.firstIndex) : null;
        // The secondary list also needs dual mode; otherwise it is null and lineAt leaves that
        // line untouched after the clear below.
        this.secondarySubtitles = external && this.options.isDualSubtitleMode() ? entriesAt(selection.secondIndex) : null;
        // entriesAt never returns an empty Vector, so firstElement cannot throw here.
        this.primaryEntry = this.primarySubtitles != null ? (SubtitleEntry)this.primarySubtitles.firstElement() : null;
        this.primaryTime = this.primaryEntry != null ? this.primaryEntry.getTimeMs() : 0;
        this.secondaryEntry = this.secondarySubtitles != null ? (SubtitleEntry)this.secondarySubtitles.firstElement() : null;
        this.secondaryTime = this.secondaryEntry != null ? this.secondaryEntry.getTimeMs() : 0;
        // Both lines are cleared before notifySeekCompleted fills them from the current position;
        // a null from lineAt then keeps the cleared "".
        showText("", "");
        notifySeekCompleted();
    }

    private Vector entriesAt(int index) {
        // An index outside the entry lists, or an empty list, gives null, the same as no track;
        // e.g. index 2 with two lists returns null.
        if(index < 0 || index >= this.subtitleSource.entries.size()) {
            return null;
        }

        Vector list = (Vector)this.subtitleSource.entries.get(index);
        return list.size() > 0 ? list : null;
    }

    /**
     * Shows the lines; null leaves that line as it is and "" clears it. The secondary line goes
     * under the primary one.
     */
    final void showText(String primary, String secondary) {
        // null keeps the remembered text, which lets setSubtitleText replace only the primary
        // line.
        if(primary != null) {
            this.shownPrimary = primary;
        }

        if(secondary != null) {
            this.shownSecondary = secondary;
        }

        String html = this.shownPrimary;
        if(this.shownSecondary.length() > 0) {
            // e.g. primary "A" and secondary "B" give "A<br>B", while an empty primary gives just
            // "B".
            html = html.length() > 0 ? html + "<br>" + this.shownSecondary : this.shownSecondary;
        }

        if(this.subtitleView != null) {
            this.subtitleView.setRubyText(html);
        }

        // Both timing fields are reset on every call, including a clear; displayedTime becomes 1
        // only when the combined text is not empty.
        this.lastShownTime = System.currentTimeMillis();
        this.displayedTime = html.length() > 0 ? 1 : 0;
    }

    /**
     * After ProgressCheckRunnable cleared a line whose time ran out.
     */
    final void clearShown() {
        this.displayedTime = 0;
    }

    /**
     * After a seek the lines due at the new position show at once: the last entry at or before it.
     * (PositionUpdateRunnable only looks ahead of the position.)
     */
    public final void notifySeekCompleted() {
        this.resyncImage = true;
        if(this.player != null && !this.stopped) {
            // The offset is in seconds, so it is scaled to ms and added; e.g. at 61000 ms with an
            // offset of -1.5 the lookup time is 59500.
            int position = (int)(this.player.getCurrentPosition() + subtitleOffset * 1000.0F);
            showText(lineAt(this.primarySubtitles, position), lineAt(this.secondarySubtitles, position));
        }
    }

    private String lineAt(Vector list, int position) {
        if(list == null) {
            return null;
        }

        String text = "";
        // Keeps the text of the last entry at or before the position; e.g. with entries at 1000
        // and 5000, position 3000 gives the first text and a position under 1000 gives "".
        for(int i = 0; i < list.size() && ((SubtitleEntry)list.get(i)).getTimeMs() <= position; i++) {
            text = ((SubtitleEntry)list.get(i)).getText();
        }

        // Disabled subtitles give "" rather than null, so showText clears the line instead of
        // keeping it.
        return this.subtitlesEnabled ? text : "";
    }

    /**
     * The seek target in whole seconds, where image subtitles seek to.
     */
    public final void setSubtitleIndex(int seconds) {
        this.seekSeconds = seconds;
    }

    /**
     * Text of an embedded track, from the decoder; the next text replaces it.
     */
    public final void setSubtitleText(byte[] text) {
        // The bytes are read as UTF-8 with carriage returns dropped; both the two-character \N
        // sequence and real newlines become <br> before toHtml. The null secondary keeps the
        // external second line under this text.
        String line = new String(text, StandardCharsets.UTF_8).replace("\r", "");
        showText(SubtitleSource.toHtml(line.replace("\\N", "<br>").replace("\n", "<br>")), null);
    }

    public final void setPlayState(int state) {
        this.playState = state;
    }

    public final void setSubtitleSync(int stepMs) {
        // Replaces the step taken from PlayerSession for this engine only.
        this.syncStep = stepMs;
    }
}
