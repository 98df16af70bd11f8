/*
 * Binds FileItem objects to rows that show a thumbnail, a name, an HTML description, a duration
 * and a playback progress bar. The constructor reads the display density, the theme preference and
 * the last played path for the given host. It also starts thumbnail creation for the whole list
 * when a ThumbnailManager is given and thumbnails are enabled. getView then draws each row from
 * the item's current state, using a stored bitmap when one exists and asking the manager to load
 * one for video rows that lack it. The last played item's title gets its own color.
 */
package com.lantalia.mediaplayer.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantalia.mediaplayer.ProgressDrawView;
import com.lantalia.mediaplayer.R;
import com.lantalia.mediaplayer.ThumbnailManager;
import com.lantalia.mediaplayer.DeviceUtils;
import com.lantalia.mediaplayer.FileItem;
import com.lantalia.mediaplayer.SourceType;

import java.util.List;

public class MediaListAdapter extends BaseAdapter {

    private static final String TAG = MediaListAdapter.class.getSimpleName();

    private List items;
    Context context;
    private ThumbnailManager thumbnailManager;
    private boolean initialized;
    SharedPreferences preferences;

    private boolean showThumbnails;
    private boolean loaded;

    private int densityDpi;

    /**
     * Size applied to Samba and FTP thumbnails on platforms for which DeviceUtils.isNewerPlatform
     * returns false.
     */
    FrameLayout.LayoutParams itemLayoutParams;

    private boolean isLoading = false;
    private boolean isSelectable = false;
    private boolean showPlaceholder = true;
    private boolean isDirty = false;
    private String lastPlayed = null;

    public MediaListAdapter(Context context, List items, ThumbnailManager thumbnailManager, boolean showThumbnails, String hostName) {
        this.items = items;
        this.thumbnailManager = thumbnailManager;
        this.context = context;

        this.initialized = false;
        this.showThumbnails = showThumbnails;
        this.loaded = false;

        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);

        densityDpi = metrics.densityDpi;

        // Converts 72 by 64 density-independent units into pixels against the 160 dpi baseline,
        // multiplying before dividing to keep integer precision. At 240 dpi this gives 240*72/160
        // = 108 by 240*64/160 = 96 pixels, centered in the frame.
        this.itemLayoutParams = new FrameLayout.LayoutParams(metrics.densityDpi * 72/160, metrics.densityDpi * 64/160, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        
        preferences = this.context.getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE);

        // The key is the host name followed by "@last_played", so host "nas" reads
        // "nas@last_played". With no stored value, lastPlayed is the empty string.
        lastPlayed = preferences.getString(hostName + "@last_played", "");

        // The manager is stopped and waited on before it receives the new list. This happens only
        // when a manager exists and thumbnails are enabled, and initialized is set afterwards.
        if( !initialized && thumbnailManager != null && showThumbnails ) {
            thumbnailManager.stopAndWait();
            thumbnailManager.createThumbnails(items, showThumbnails);
            this.initialized = true;
        }
    }
    
    public int getCount() {
        return (items != null ? items.size() : 0);
    }

    public Object getItem(int position) {
        return (items != null ? items.get(position) : null);
    }

    public long getItemId(int position) {
        return (items != null ? position : 0);
    }

    public View getView(int position, View view, ViewGroup parent) {
        if( view == null ) {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.titled_item_with_thumb, null);
        }

        try {
            // Any exception while binding is caught below, and the row is returned with whatever
            // had been set before the failure.
            FileItem fileItem = (FileItem)items.get(position);

            if( fileItem != null ) {
                TextView title = (TextView)view.findViewById(R.id.title);
                TextView desc = (TextView)view.findViewById(R.id.desc);
                ImageView thumb = (ImageView)view.findViewById(R.id.thumbnail);
                TextView duration = (TextView)view.findViewById(R.id.duration);
                ProgressDrawView progress = (ProgressDrawView)view.findViewById(R.id.progress);

                long dur = fileItem.getDuration();
                // Duration and progress appear only for a positive duration, and the progress bar
                // only once the play position is also positive. For example, position 30000 of
                // duration 120000 passes both checks and both values go to the progress view.
                if( dur > 0 ) {
                    duration.setText(DeviceUtils.formatTime(dur));
                    duration.setVisibility(View.VISIBLE);

                    progress.setDensityDpi(densityDpi);

                    long pos = fileItem.getPlayPosition();

                    if( pos > 0 ) {
                        progress.setProgress(pos, dur);
                        progress.setVisibility(View.VISIBLE);
                    } else {
                        progress.setVisibility(View.GONE);
                    }
                } else {
                    duration.setVisibility(View.GONE);
                    progress.setVisibility(View.GONE);
                }
                
                if( title != null ) title.setText(fileItem.getName());
                if( desc != null ) {
                    String descString = fileItem.getDescription();
                    // A null description is rendered from an empty string, and directories hide
                    // the description line entirely.
                    desc.setText(Html.fromHtml(descString == null ? "" : descString), TextView.BufferType.SPANNABLE);

                    if( fileItem.isDirectory() ) {
                        desc.setVisibility(View.GONE);
                    } else {
                        desc.setVisibility(View.VISIBLE);
                    }
                }

                // Unplayable items and ordinary items get the same theme colors. Only a playable
                // item whose path equals lastPlayed takes the highlight color for its title.
                if( fileItem.isPlayable() == false ) {
                    if(preferences.getString("theme", "Light").equals("Light")) {
                        title.setTextColor(Color.rgb(85, 85, 85));
                        desc.setTextColor(Color.rgb(170, 170, 170));
                    } else {
                        title.setTextColor(Color.LTGRAY);
                        desc.setTextColor(Color.GRAY);
                    }
                } else if( lastPlayed != null && lastPlayed.equals(fileItem.getPath()) ) {
                    title.setTextColor(Color.rgb(84, 169, 235));    
                } else {
                    if(preferences.getString("theme", "Light").equals("Light")) {
                        title.setTextColor(Color.rgb(85, 85, 85));
                        desc.setTextColor(Color.rgb(170, 170, 170));
                    } else {
                        title.setTextColor(Color.LTGRAY);
                        desc.setTextColor(Color.GRAY);
                    }
                }

                // The folder thumbnail is used when loaded is set, for DummyFolder items, and for
                // directories, whatever the thumbnail settings.
                if( loaded || fileItem.getSourceType() == SourceType.DummyFolder ) {
                    thumb.setImageResource(R.drawable.listitem_folder_thumb);
                } else if( fileItem.isDirectory() ) {
                    thumb.setImageResource(R.drawable.listitem_folder_thumb);
                } else { // regular items
                    // try our best to get thumbnail and only if it can't get any thumbnail work around
                    thumb.setImageBitmap(fileItem.getThumbnail());

                    // Without a bitmap, audio files get the audio placeholder. Other files get the
                    // video placeholder, and when thumbnails are enabled the manager is asked to
                    // load one for this view and position.
                    if( fileItem.getThumbnail() == null ) {
                        if( DeviceUtils.isAudioFile(context, fileItem.getName()) ) {
                            thumb.setImageResource(R.drawable.listitem_audio_thumb);
                        } else {
                            thumb.setImageResource(R.drawable.listitem_video_thumb);

                            if( showThumbnails ) {
                                if( showPlaceholder && thumbnailManager != null ) 
                                    thumbnailManager.loadThumbnail(view, position);
                            }
                        }
                    } else {
                        // An existing bitmap is replaced by the video placeholder when thumbnails
                        // are turned off.
                        if( showThumbnails == false ) {
                            thumb.setImageResource(R.drawable.listitem_video_thumb);
                        } else {
                            thumb.setImageBitmap(fileItem.getThumbnail());
                        }
                    }

                }

                if( DeviceUtils.isNewerPlatform() == false ) {
                    if( fileItem.getSourceType() == SourceType.Samba ||
                            fileItem.getSourceType() == SourceType.Ftp ) {
                        thumb.setLayoutParams(this.itemLayoutParams);
                    }
                }
            }

        } catch( Exception ex ) {
        }

        return view;
    }
}
