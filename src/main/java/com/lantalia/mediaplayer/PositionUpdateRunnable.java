/*
 * Runs on the subtitle view's thread on every timer tick and drives subtitle display from the
 * player position. The position is read from the player and shifted by the global subtitle offset.
 * Then either the image subtitle path runs alone, or the primary and secondary text lists are each
 * followed by their own cursor. Each cursor keeps an index and the last position it saw, and
 * shares the current entry and its time with the timer. Primary text goes to showText as its first
 * argument and secondary text as its second. A path ending in mp3 skips all of this and shows the
 * file name.
 */
package com.lantalia.mediaplayer;

final class PositionUpdateRunnable implements Runnable {
    final PositionTimerTask task;
    /**
     * Index of the next primary entry. It is reset to 0 on any tick where the primary list is
     * missing or the index has run past its end.
     */
    int primaryIndex;
    /**
     * Adjusted position from the previous tick, used to detect a backward move or a jump of more
     * than one second.
     */
    int lastPrimaryPosition;
    /**
     * Player position in milliseconds plus the offset. It keeps the previous tick's value when
     * there is no player.
     */
    int position;
    /**
     * The same roles as the primary fields, applied to the secondary list.
     */
    int secondaryIndex;
    int lastSecondaryPosition;
    long firstTimestamp;
    long secondTimestamp;

    PositionUpdateRunnable(PositionTimerTask task) {
        super();
        this.primaryIndex = 0;
        this.lastPrimaryPosition = 0;
        this.position = 0;
        this.secondaryIndex = 0;
        this.lastSecondaryPosition = 0;
        this.firstTimestamp = 0;
        this.secondTimestamp = 0;
        this.task = task;
    }

    @Override
    public final void run() {
        // Paths ending in mp3 track no subtitles. The name after the last '/', or the whole path
        // if there is none, goes out as the first text.
        if(this.task.timer.path.endsWith("mp3")) {
            if(this.task.timer.path.lastIndexOf('/') != -1) {
                this.task.timer.showText(this.task.timer.path.substring(this.task.timer.path.lastIndexOf('/') + 1), null);
            }
            else {
                this.task.timer.showText(this.task.timer.path, null);
            }

            return;
        }
        if(this.task.timer.player != null) {
            // With the player at 65000 ms and an offset of -1.5, the adjusted position is 65000 -
            // 1500 = 63500.
            this.position = this.task.timer.player.getCurrentPosition();
            // shift by the subtitle sync offset, given in seconds
            this.position = (int)(this.position + PlaybackTimer.subtitleOffset * 1000.0F);
        }

        // Image subtitles take over the whole tick, and the text lists are not consulted.
        if(this.task.timer.imageSubtitle != null) {
            // A resync request turns the current position into a whole-second seek target; for
            // example, 63500 ms gives 63.
            if(this.task.timer.resyncImage) {
                this.task.timer.seekSeconds = this.position / 1000;
                this.task.timer.resyncImage = false;
            }

            // A positive target repositions the image stream, drops the pending frame, clears the
            // view's end time and sets the target to -1. A target of 0, from a position under one
            // second, does not seek.
            if(this.task.timer.seekSeconds > 0) {
                this.task.timer.imageSubtitle.seek(this.task.timer.seekSeconds);
                this.task.timer.imageFrame = null;
                this.task.timer.subtitleView.setSubtitleEndTime(0);
                this.task.timer.seekSeconds = -1;
            }

            this.task.timer.subtitleView.setSubtitlePosition(this.position);
            // A frame is fetched only when none is pending, so a frame that is not yet due is kept
            // across ticks.
            if(this.task.timer.imageFrame == null) {
                this.task.timer.imageFrame = this.task.timer.imageSubtitle.getFrame();
            }

            if(this.task.timer.imageFrame != null) {
                this.task.timer.primaryTime = this.task.timer.imageFrame.getCur();
                // Once the position passes the frame's start, the bitmap is shown with its end
                // time and the frame is consumed.
                if(this.position > this.task.timer.primaryTime) {
                    this.task.timer.subtitleView.showSubtitleBitmap(this.task.timer.imageFrame.getBitmap());
                    this.task.timer.subtitleView.setSubtitleEndTime(this.task.timer.imageFrame.getEnd());
                    this.task.timer.imageFrame = null;
                }
                else if(this.task.timer.primaryTime > this.position + 10000) {
                    this.task.timer.resyncImage = true;
                    this.task.timer.imageFrame = null;
                }
            }

            return;
        }

        // Primary text path. It runs only while the cursor is inside the list.
        if(this.task.timer.primarySubtitles != null && this.primaryIndex < this.task.timer.primarySubtitles.size()) {
            // position went back or jumped ahead: look up the next entry again
            if(this.position < this.lastPrimaryPosition || (this.position - this.lastPrimaryPosition > 1000)) {
                // Linear scan for the first entry at or after the position. If no such entry
                // exists, the index is unchanged and the last entry is left as current.
                int i = 0;
                while(i < this.task.timer.primarySubtitles.size()) {
                    this.task.timer.primaryEntry = ((SubtitleEntry)this.task.timer.primarySubtitles.elementAt(i));
                    this.task.timer.primaryTime = this.task.timer.primaryEntry.getTimeMs();
                    if(this.task.timer.primaryTime >= this.position) {
                        this.primaryIndex = i;
                        break;
                    }

                    ++i;
                }
            }

            // The position is recorded before the comparisons below so that the next tick measures
            // its jump from here.
            this.lastPrimaryPosition = this.position;
            // While the current entry is still ahead, the list is rescanned from the start on
            // every tick, which leaves the first entry at or after the position as current.
            if(this.task.timer.primaryTime > this.position) {
                int i = 0;
                while(i < this.task.timer.primarySubtitles.size()) {
                    this.task.timer.primaryEntry = ((SubtitleEntry)this.task.timer.primarySubtitles.elementAt(i));
                    this.task.timer.primaryTime = this.task.timer.primaryEntry.getTimeMs();
                    if(this.task.timer.primaryTime >= this.position) {
                        this.primaryIndex = i;
                        break;
                    }

                    ++i;
                }
            }
            else {
                // If the position is more than a second past the entry's time, a rescan skips
                // stale entries; for example, time 60000 at position 63500.
                if(this.position - this.task.timer.primaryTime > 1000) {
                    int i = 0;
                    while(i < this.task.timer.primarySubtitles.size()) {
                        this.task.timer.primaryEntry = ((SubtitleEntry)this.task.timer.primarySubtitles.elementAt(i));
                        this.task.timer.primaryTime = this.task.timer.primaryEntry.getTimeMs();
                        if(this.task.timer.primaryTime >= this.position) {
                            this.primaryIndex = i;
                            break;
                        }

                        ++i;
                    }
                }

                // The entry is shown only once its time has been reached. With subtitles disabled
                // nothing is shown, but the cursor still advances.
                if(this.task.timer.primaryEntry != null && this.position >= this.task.timer.primaryTime) {
                    if(this.task.timer.subtitlesEnabled) {
                        String text = this.task.timer.primaryEntry.getText();
                        this.task.timer.showText(text, null);
                    }
                }

                // Advances and preloads the next entry's time so the next tick compares against
                // it. Past the end, the index exceeds the size and the next tick resets it.
                ++this.primaryIndex;
                if(this.primaryIndex < this.task.timer.primarySubtitles.size()) {
                    this.task.timer.primaryEntry = ((SubtitleEntry)this.task.timer.primarySubtitles.elementAt(this.primaryIndex));
                    if(this.task.timer.primaryEntry != null) {
                        this.task.timer.primaryTime = this.task.timer.primaryEntry.getTimeMs();
                    }
                }
            }
        }
        else {
            this.primaryIndex = 0;
        }

        // The secondary list follows the same steps as the primary one. It returns from run where
        // the primary branch breaks out, because nothing follows it.
        if(this.task.timer.secondarySubtitles != null && this.secondaryIndex < this.task.timer.secondarySubtitles.size()) {
            // position went back or jumped ahead: look up the next entry again
            if(this.position < this.lastSecondaryPosition || (this.position - this.lastSecondaryPosition > 1000)) {
                int i = 0;
                while(i < this.task.timer.secondarySubtitles.size()) {
                    this.task.timer.secondaryEntry = ((SubtitleEntry)this.task.timer.secondarySubtitles.elementAt(i));
                    this.task.timer.secondaryTime = this.task.timer.secondaryEntry.getTimeMs();
                    if(this.task.timer.secondaryTime >= this.position) {
                        this.secondaryIndex = i;
                        break;
                    }

                    ++i;
                }
            }

            this.lastSecondaryPosition = this.position;
            if(this.task.timer.secondaryTime > this.position) {
                int i = 0;
                while(i < this.task.timer.secondarySubtitles.size()) {
                    this.task.timer.secondaryEntry = ((SubtitleEntry)this.task.timer.secondarySubtitles.elementAt(i));
                    this.task.timer.secondaryTime = this.task.timer.secondaryEntry.getTimeMs();
                    if(this.task.timer.secondaryTime >= this.position) {
                        this.secondaryIndex = i;
                        return;
                    }

                    ++i;
                }

                return;
            }

            if(this.position - this.task.timer.secondaryTime > 1000) {
                int i = 0;
                while(i < this.task.timer.secondarySubtitles.size()) {
                    this.task.timer.secondaryEntry = ((SubtitleEntry)this.task.timer.secondarySubtitles.elementAt(i));
                    this.task.timer.secondaryTime = this.task.timer.secondaryEntry.getTimeMs();
                    if(this.task.timer.secondaryTime >= this.position) {
                        this.secondaryIndex = i;
                        break;
                    }

                    ++i;
                }
            }

            if(this.task.timer.secondaryEntry != null && this.position >= this.task.timer.secondaryTime && this.task.timer.subtitlesEnabled) {
                String text = this.task.timer.secondaryEntry.getText();
                this.task.timer.showText(null, text);
            }

            ++this.secondaryIndex;
            // At the end of the list the index stays past the size, and the next tick resets it to
            // 0.
            if(this.secondaryIndex >= this.task.timer.secondarySubtitles.size()) {
                return;
            }

            this.task.timer.secondaryEntry = ((SubtitleEntry)this.task.timer.secondarySubtitles.elementAt(this.secondaryIndex));
            if(this.task.timer.secondaryEntry != null) {
                this.task.timer.secondaryTime = this.task.timer.secondaryEntry.getTimeMs();
            }
        }
        else {
            this.secondaryIndex = 0;
        }
    }
}
