/*
 * Parses an external subtitle file into per-track lists of timed HTML lines. read loads the whole
 * file, decodes it and picks a parser by extension. Each parser feeds (key, time, text) through
 * add, which creates one MediaTrack and one entry list per distinct key on first use. The lists
 * are then sorted by time, and toHtml normalises each line to the tag set the renderer splits on.
 * findBeside is a separate static lookup of the subtitle file next to a video.
 */
package com.lantalia.mediaplayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One subtitle file read into tracks. SMI gives one track per language class, SRT and ASS one
 * track each. Each track's entries are SubtitleEntry objects sorted by time, whose text is the
 * HTML RubyTextLayout shows (<br>, <font color>, <ruby>), with an empty entry where a line ends.
 */
final class SubtitleSource {
    /**
     * findBeside searches in this order, so a .smi beats a .srt beside the same video.
     */
    private static final String[] EXTENSIONS = { "smi", "srt", "ass" };
    private static final String[] TAGS = { "ruby", "rt", "font" };
    private static final Pattern TIME = Pattern.compile("(\\d+):(\\d+):(\\d+)[,.](\\d+)");
    private static final Pattern SRT_TIME = Pattern.compile("(\\d+:\\d+:\\d+[,.]\\d+)\\s*-->\\s*(\\d+:\\d+:\\d+[,.]\\d+)");
    private static final Pattern SMI_STYLE = Pattern.compile("\\.(\\w+)\\s*\\{([^}]*)\\}");
    private static final Pattern SMI_LANG = Pattern.compile("lang\\s*:\\s*([a-z]+)", Pattern.CASE_INSENSITIVE);
    private static final Pattern SMI_SYNC = Pattern.compile("<sync", Pattern.CASE_INSENSITIVE);
    /**
     * Anchored at the fragment's start and stopped by [^>]*, so only attributes inside the SYNC
     * tag itself are read, never text after it.
     */
    private static final Pattern SMI_START = Pattern.compile("^[^>]*start\\s*=\\s*\"?(\\d+)", Pattern.CASE_INSENSITIVE);
    private static final Pattern SMI_P = Pattern.compile("<p(?=[\\s>])", Pattern.CASE_INSENSITIVE);
    private static final Pattern SMI_CLASS = Pattern.compile("^[^>]*class\\s*=\\s*\"?(\\w+)", Pattern.CASE_INSENSITIVE);
    private static final Pattern FONT_COLOR = Pattern.compile("color\\s*=\\s*\"?#?(\\w+)\"?", Pattern.CASE_INSENSITIVE);

    private final SubtitleType type;
    /** MediaTrack per track, all external subtitle tracks. */
    final Vector tracks = new Vector();
    /** Vector of SubtitleEntry per track, at the same index as in tracks. */
    final Vector entries = new Vector();
    /**
     * Maps a track key (the SMI class name, or "" for SRT, ASS and class-less SMI) to that track's
     * entry list; repeated keys append to the same list.
     */
    private final HashMap classTracks = new HashMap();

    SubtitleSource(SubtitleType type) {
        super();
        this.type = type;
    }

    public final SubtitleType getType() {
        return this.type;
    }

    /**
     * The file beside the video with the same base name and a .smi, .srt or .ass extension in any
     * case (or the given extension only), or null. "a.part1.avi" looks for "a.part1.smi" and so on.
     */
    static File findBeside(String videoPath, String extension) {
        File video = new File(videoPath);
        File[] files = video.getParentFile() != null ? video.getParentFile().listFiles() : null;
        int dot = video.getName().lastIndexOf('.');
        if(files == null || dot == -1) {
            return null;
        }

        String base = video.getName().substring(0, dot + 1);
        String[] extensions = extension != null ? new String[] { extension } : EXTENSIONS;
        for(int i = 0; i < extensions.length; i++) {
            for(int j = 0; j < files.length; j++) {
                if(files[j].isFile() && files[j].getName().equalsIgnoreCase(base + extensions[i])) {
                    return files[j];
                }
            }
        }

        return null;
    }

    /**
     * Reads a .smi, .srt or .ass file in the given charset ("Default" or an unknown name means the
     * device's). Returns null when the file can't be read or holds no entries.
     */
    static SubtitleSource read(File file, String charsetName) {
        try {
            Charset charset = Charset.defaultCharset();
            try {
                if(charsetName != null && Charset.isSupported(charsetName)) {
                    charset = Charset.forName(charsetName);
                }
            }
            catch(Exception e) {
            }

            // The buffer is sized from file.length() up front. The loop stops when the buffer is
            // full or read returns -1 or 0, and only the bytes actually read are decoded.
            byte[] data = new byte[(int)file.length()];
            InputStream in = new FileInputStream(file);
            int length = 0;
            try {
                int n;
                while(length < data.length && (n = in.read(data, length, data.length - length)) > 0) {
                    length += n;
                }
            }
            finally {
                in.close();
            }

            // Removing U+FEFF drops a byte order mark wherever it falls, and removing \r turns
            // CRLF into the \n that every parser splits on.
            String text = new String(data, 0, length, charset).replace("\uFEFF", "").replace("\r", "");
            String name = file.getName().toLowerCase();
            String title = file.getName().substring(0, file.getName().lastIndexOf('.'));
            SubtitleSource source;
            if(name.endsWith(".smi")) {
                source = new SubtitleSource(SubtitleType.SMI);
                source.readSmi(text);
            }
            else if(name.endsWith(".srt")) {
                source = new SubtitleSource(SubtitleType.SRT);
                source.readSrt(text, title);
            }
            else if(name.endsWith(".ass") || name.endsWith(".ssa")) {
                source = new SubtitleSource(SubtitleType.ASS);
                source.readAss(text, title);
            }
            else {
                return null;
            }

            // Sorting happens after parsing, so parsers may add entries in any order.
            // Collections.sort is stable, so entries the comparator ranks equal keep their added
            // order. For example, an SRT end marker at 5000 ms stays before the next cue starting
            // at 5000 ms.
            for(int i = 0; i < source.entries.size(); i++) {
                Collections.sort((Vector)source.entries.get(i), new SubtitleTimeComparator());
            }

            // A file that parses but yields no track, such as an SRT with no time line, gives null
            // just like a read failure.
            return source.tracks.size() > 0 ? source : null;
        }
        catch(Exception e) {
            return null;
        }
    }

    // SAMI: each <SYNC Start=ms> holds one <P Class=XXCC> per language; the class's "lang:" in the
    // STYLE block names the language, e.g. ko-KR gives "kor".
    private void readSmi(String text) {
        // Maps each upper-cased class name to its lang value. For example, ".KRCC { lang: ko-KR }"
        // gives KRCC -> "ko", because the [a-z]+ capture stops at the hyphen.
        HashMap languages = new HashMap();
        Matcher style = SMI_STYLE.matcher(text);
        while(style.find()) {
            Matcher lang = SMI_LANG.matcher(style.group(2));
            if(lang.find()) {
                languages.put(style.group(1).toUpperCase(), lang.group(1));
            }
        }

        String[] syncs = SMI_SYNC.split(text);
        for(int i = 1; i < syncs.length; i++) {
            Matcher start = SMI_START.matcher(syncs[i]);
            if(!start.find()) {
                continue;
            }

            int time = Integer.parseInt(start.group(1));
            // The text starts after the SYNC tag's closing >, and anything from </body onward is
            // cut off the last block.
            String body = syncs[i].substring(syncs[i].indexOf('>') + 1);
            int end = body.toLowerCase().indexOf("</body");
            if(end >= 0) {
                body = body.substring(0, end);
            }

            String[] paragraphs = SMI_P.split(body);
            for(int j = 1; j < paragraphs.length; j++) {
                Matcher cls = SMI_CLASS.matcher(paragraphs[j]);
                String name = cls.find() ? cls.group(1).toUpperCase() : "";
                String line = paragraphs[j].substring(paragraphs[j].indexOf('>') + 1);
                String language = (String)languages.get(name);
                // A class with no lang entry falls back to its own name minus a trailing CC, e.g.
                // ENCC gives "EN", lower-cased below to "en".
                if(language == null) {
                    language = name.endsWith("CC") ? name.substring(0, name.length() - 2) : name;
                }
                else {
                    try {
                        language = new Locale(language).getISO3Language();
                    }
                    catch(Exception e) {
                    }
                }

                // Key and title are the class name, so each class becomes its own track. Newlines
                // and the spaces around them collapse to one space.
                add(name, language.toLowerCase(), name, "smi", time, line.replaceAll("\\s*\n\\s*", " "));
            }

            // A SYNC with no <P> at all adds its whole body to the "" track; a body holding only
            // &nbsp; becomes an empty entry through toHtml.
            if(paragraphs.length == 1) {
                add("", "", "", "smi", time, body.replaceAll("\\s*\n\\s*", " "));
            }
        }
    }

    // SRT: a "hh:mm:ss,mmm --> hh:mm:ss,mmm" line, then the text up to a blank line.
    private void readSrt(String text, String title) {
        String[] lines = text.split("\n");
        for(int i = 0; i < lines.length; i++) {
            Matcher m = SRT_TIME.matcher(lines[i]);
            if(!m.find()) {
                continue;
            }

            StringBuilder line = new StringBuilder();
            // Text lines are joined with <br> until a blank or whitespace-only line or the end of
            // the file. i advances past them, so they are never tested as time lines.
            while(i + 1 < lines.length && lines[i + 1].trim().length() > 0) {
                ++i;
                line.append(line.length() > 0 ? "<br>" : "").append(lines[i].trim());
            }

            // Each cue gives a start entry with its text and an empty entry at its end time. All
            // cues share one track through the key "".
            add("", title, title, "srt", toMs(m.group(1)), line.toString());
            add("", title, title, "srt", toMs(m.group(2)), "");
        }
    }

    // ASS/SSA: "Dialogue:" lines of the [Events] section; Start and End are fields 2 and 3, the
    // text is everything after the 9th comma.
    private void readAss(String text, String title) {
        String[] lines = text.split("\n");
        for(int i = 0; i < lines.length; i++) {
            if(!lines[i].regionMatches(true, 0, "Dialogue:", 0, 9)) {
                continue;
            }

            // A limit of 10 keeps commas inside the text in the last field. For "
            // 0,0:00:01.00,0:00:03.50,Default,,0,0,0,,Hi, there", fields[1] is the start,
            // fields[2] the end and fields[9] is "Hi, there".
            String[] fields = lines[i].substring(9).split(",", 10);
            if(fields.length < 10) {
                continue;
            }

            String line = fields[9].replace("\\N", "<br>").replace("\\n", "<br>").replace("\\h", " ");
            add("", title, title, "ass", toMs(fields[1]), line);
            add("", title, title, "ass", toMs(fields[2]), "");
        }
    }

    // "h:mm:ss,mmm" or "h:mm:ss.cc" in ms.
    private static int toMs(String time) {
        Matcher m = TIME.matcher(time);
        if(!m.find()) {
            return 0;
        }

        // The fraction is padded and cut to three digits, so ASS centiseconds "50" become 500 ms
        // while SRT "123" stays 123 ms. For example, 0:00:03.50 gives 3*1000 + 500 = 3500.
        String fraction = (m.group(4) + "00").substring(0, 3);
        return Integer.parseInt(m.group(1)) * 3600000 + Integer.parseInt(m.group(2)) * 60000
                + Integer.parseInt(m.group(3)) * 1000 + Integer.parseInt(fraction);
    }

    private void add(String key, String language, String title, String format, int time, String line) {
        Vector list = (Vector)this.classTracks.get(key);
        if(list == null) {
            // The track id is the track's index in tracks as a string, so ids run 0, 1, 2 in
            // first-seen key order and match the list's index in entries.
            MediaTrack track = new MediaTrack(false, String.valueOf(this.tracks.size()), language, "Subtitle", title);
            track.format = format;
            list = new Vector();
            this.tracks.add(track);
            this.entries.add(list);
            this.classTracks.put(key, list);
        }

        list.add(new SubtitleEntry(time, toHtml(line)));
    }

    /**
     * The tags RubyTextLayout splits on are written in lower case, override tags {\...} and </p>
     * are dropped, colour names become #rrggbb. A line with no visible text gives "".
     */
    static String toHtml(String line) {
        // Drops {...} blocks and <p ...>/</p> tags, and turns <BR/> or <br /> into <br> with no
        // whitespace around it. For example, " A <BR/> B " becomes "A<br>B".
        String html = line.replaceAll("\\{[^}]*\\}", "").replaceAll("(?i)</?p\\b[^>]*>", "")
                .replaceAll("(?i)<br\\s*/?>", "<br>").replaceAll("\\s*<br>\\s*", "<br>")
                .trim();
        for(int i = 0; i < TAGS.length; i++) {
            // Only the tag name is lower-cased, e.g. <FONT Color=red> becomes <font Color=red>; \b
            // stops <rtc> from matching rt.
            html = html.replaceAll("(?i)<(/?)" + TAGS[i] + "\\b", "<$1" + TAGS[i]);
        }

        // Visible text is what remains after removing every tag and &nbsp; (with or without its
        // semicolon). So "<font color=red>&nbsp;</font>" returns "", the empty clearing entry.
        if(html.replaceAll("<[^>]*>", "").replaceAll("(?i)&nbsp;?", "").trim().length() == 0) {
            return "";
        }

        StringBuffer out = new StringBuffer();
        Matcher m = FONT_COLOR.matcher(html);
        while(m.find()) {
            // A name NamedColor knows becomes its rgb as six zero-padded hex digits, e.g. 0x00ff00
            // gives 00ff00. Any other value is kept as written; either way it gets # and quotes.
            NamedColor named = NamedColor.fromString(m.group(1).toLowerCase());
            String rgb = named != null ? String.format("%06x", named.getRgb()) : m.group(1);
            m.appendReplacement(out, "color=\"#" + rgb + "\"");
        }

        m.appendTail(out);
        return out.toString();
    }
}
