/*
 * Builds and shows the subtitle chooser for a player session and records the chosen tracks. show
 * lists the external subtitle tracks, or the embedded ones when there are no external tracks, and
 * adds a none row. It then picks one of two modes. The first is a plain single-choice dialog
 * handled by ItemClickListener. The second, used in dual subtitle mode with two or more external
 * tracks including SMI, is a multi-select ListView confirmed by a button. Both modes and the
 * adapter share the firstIndex, secondIndex and embedded fields, which start from the session's
 * selection. Without a callback from setListener, choices and cancels are neither reported nor
 * applied.
 */
package com.lantalia.mediaplayer;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

public final class SubtitleSelectDialog implements AdapterView.OnItemClickListener {
    boolean resume;
    /**
     * Index of the first chosen subtitle among the listed tracks, or -1 for none.
     */
    int firstIndex;
    /**
     * The second chosen track in dual mode, or -1.
     */
    int secondIndex;
    /**
     * Whether the indices refer to embedded rather than external tracks. show overwrites it with
     * the kind it lists.
     */
    public boolean embedded;
    DialogCallback callback;
    private AlertDialog.Builder builder;
    PlayerSession session;
    /**
     * Rows shown by the adapter. They are cleared and rebuilt by each call to show, and the none
     * row always comes last.
     */
    ArrayList items;
    boolean useListView;

    /**
     * Starts from the session's current selection, or from none (-1, -1, not embedded).
     */
    public SubtitleSelectDialog(PlayerSession session) {
        super();
        this.items = new ArrayList();
        this.callback = null;
        this.useListView = false;
        this.session = session;
        TrackSelection selection = session.getSubtitleSelection();
        if(selection != null) {
            this.firstIndex = selection.firstIndex;
            this.secondIndex = selection.secondIndex;
            this.embedded = selection.embedded;
            return;
        }

        this.firstIndex = -1;
        this.secondIndex = -1;
        this.embedded = false;
    }

    /**
     * resume is returned unchanged through onDone. With no track list nothing is shown and no
     * callback fires; other failures report onCancel.
     */
    public final void show(Context context, boolean resume) {
        try {
            boolean hasSmi = false;
            this.resume = resume;
            this.builder = new AlertDialog.Builder(context);
            this.builder.setCancelable(true);
            this.items.clear();
            TrackList trackList = this.session.getTrackList();
            if(trackList == null) {
                return;
            }

            // Counts of subtitle tracks of each kind. External tracks are listed whenever both
            // kinds exist.
            int embeddedCount = trackList.countTypeFlagged(true, "Subtitle");
            int externalCount = trackList.countTypeFlagged(false, "Subtitle");
            if(externalCount > 0) {
                int index = 0;
                // index counts only the non-null tracks, so choices are numbered consecutively
                // whatever positions they came from.
                for(int i = 0; i < trackList.tracks.size(); i++) {
                    MediaTrack track = trackList.getSubtitleTrack(i, false);
                    if(track != null) {
                        // from the first SMI track on, choices may be combined
                        if(track.format.equalsIgnoreCase("smi")) {
                            hasSmi = true;
                        }

                        // Tracks before the first SMI track stay non-selectable; for example, SRT,
                        // SMI, SRT gives false, true, true.
                        this.items.add(new SubtitleChoice(this, index, track, hasSmi));
                        ++index;
                    }
                }

                // The indices now refer to external tracks, overriding the value taken from the
                // session.
                this.embedded = false;
            }
            else if(embeddedCount > 0) {
                int index = 0;
                for(int i = 0; i < trackList.tracks.size(); i++) {
                    MediaTrack track = trackList.getSubtitleTrack(i, true);
                    if(track != null) {
                        this.items.add(new SubtitleChoice(this, index, track));
                        ++index;
                    }
                }

                this.embedded = true;
            }

            // The none row ends the list even when no tracks were found.
            this.items.add(new SubtitleChoice(this));
            String title = DeviceUtils.getString(context, R.string.select_subtitle, "Select subtitle");
            if(externalCount > 0) {
                title = title + " (" + DeviceUtils.getString(context, R.string.subtitle_external, "External") + ")";
            }
            else if(embeddedCount > 0) {
                title = title + " (" + DeviceUtils.getString(context, R.string.subtitle_embedded, "Embedded") + ")";
            }

            this.builder.setTitle(title);
            SubtitleListAdapter adapter = new SubtitleListAdapter(this, context, this.items);
            // Multi-select needs dual subtitle mode, at least two external tracks and an SMI track
            // among them. Otherwise a tap applies its choice at once.
            if(this.session.isDualSubtitleMode() && externalCount >= 2 && hasSmi) {
                this.useListView = true;
                ListView listView = new ListView(context);
                listView.setBackgroundResource(0);
                listView.setAdapter(adapter);
                // Clicks go to onItemClick, which only updates checks and indices. The confirm
                // button applies them.
                listView.setOnItemClickListener(this);
                this.builder.setView(listView);
                this.builder.setPositiveButton(R.string.ok, new ConfirmClickListener(this));
            }
            else {
                this.builder.setAdapter(adapter, new ItemClickListener(this));
            }

            // Cancel is reported in both modes.
            this.builder.setOnCancelListener(new CancelListener(this));
            this.builder.show();
        }
        catch(Exception e) {
            if(this.callback != null) {
                this.callback.onCancel();
            }
        }
    }

    public final void setListener(DialogCallback callback) {
        this.callback = callback;
    }

    /**
     * Toggles checks in the multi-select list and rebuilds firstIndex and secondIndex from the
     * visible rows. The session is not changed until the confirm button is pressed.
     */
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            SubtitleListItem clicked = (SubtitleListItem)this.items.get(position);
            if(clicked.isHeader()) {
                return;
            }

            SubtitleChoice choice = (SubtitleChoice)clicked;
            int checkedCount = 0;
            int itemIndex = parent.getFirstVisiblePosition();
            // uncheck rows that cannot be combined with the clicked one, count the others that are checked
            for(int i = 0; i < parent.getChildCount(); i++) {
                CheckedTextView child;
                try {
                    child = (CheckedTextView)parent.getChildAt(i);
                }
                catch(Exception e) {
                    continue;
                }

                // Child views are matched to items counting from the first visible one, stepping
                // over one header item.
                SubtitleListItem item = (SubtitleListItem)this.items.get(itemIndex);
                ++itemIndex;
                if(item.isHeader()) {
                    item = (SubtitleListItem)this.items.get(itemIndex);
                    ++itemIndex;
                }

                SubtitleChoice other = (SubtitleChoice)item;
                // Other rows stay checked only when both they and the clicked choice are
                // selectable, so choosing a non-selectable row clears all the others.
                if(choice.selectable && other.selectable) {
                    if(child.isChecked()) {
                        ++checkedCount;
                    }
                }
                else {
                    child.setChecked(false);
                }
            }

            CheckedTextView clickedView = (CheckedTextView)view;
            // A non-selectable choice is always checked, never toggled off.
            if(!choice.selectable) {
                clickedView.setChecked(true);
            }
            else {
                boolean checked = clickedView.isChecked();
                // A third check is refused with a toast and the indices keep their old values; for
                // example, with two SMI rows checked and a third tapped.
                if(checkedCount >= 2 && !checked) {
                    try {
                        String message = DeviceUtils.getString(this.session.getContext(), R.string.subtitle_max_two, "Supports up to two");
                        Toast.makeText(this.session.getContext(), message, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    catch(Exception e) {
                        return;
                    }
                }

                clickedView.setChecked(!checked);
            }

            // Indices are rebuilt in list order from the visible checked rows. Any checked row
            // after the second is not recorded.
            this.firstIndex = -1;
            this.secondIndex = -1;
            itemIndex = parent.getFirstVisiblePosition();
            for(int i = 0; i < parent.getChildCount(); i++) {
                CheckedTextView child;
                try {
                    child = (CheckedTextView)parent.getChildAt(i);
                }
                catch(Exception e) {
                    continue;
                }

                SubtitleListItem item = (SubtitleListItem)this.items.get(itemIndex);
                ++itemIndex;
                if(item.isHeader()) {
                    item = (SubtitleListItem)this.items.get(itemIndex);
                    ++itemIndex;
                }

                SubtitleChoice other = (SubtitleChoice)item;
                if(child.isChecked()) {
                    if(this.firstIndex == -1) {
                        // The first checked row decides the embedded flag.
                        this.embedded = other.track.embedded;
                        this.firstIndex = other.trackIndex;
                    }
                    else if(this.secondIndex == -1) {
                        this.secondIndex = other.trackIndex;
                    }
                }
            }

            if(this.firstIndex == -1 && this.secondIndex == -1) {
                // nothing is checked any more: check the last row
                int i = parent.getChildCount() - 1;
                // Walks back from the last child, skipping views that are not CheckedTextView, and
                // checks the first one found. Both indices stay -1.
                while(i >= 0) {
                    CheckedTextView child;
                    try {
                        child = (CheckedTextView)parent.getChildAt(i);
                    }
                    catch(Exception e) {
                        --i;
                        continue;
                    }

                    child.setChecked(true);
                    return;
                }
            }
        }
        catch(Exception e) {
        }
    }
}
