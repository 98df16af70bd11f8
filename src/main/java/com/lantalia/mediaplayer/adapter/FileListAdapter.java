/*
 * Renders a folder browser list in which header entries are ActionItem objects and every other
 * entry is an IndexedFolder. Each row gets an icon chosen by item kind and theme, plus a title.
 * Its background is highlighted when its folder title matches the folder passed to setSelected. A
 * header of kind UNKOWN is drawn instead as a full-width message row, and its touch listener
 * consumes touches. Row child views are cached in a FileViewHolder stored as the view's tag.
 */
package com.lantalia.mediaplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantalia.mediaplayer.R;
import com.lantalia.mediaplayer.ActionItem;
import com.lantalia.mediaplayer.IndexedFolder;
import com.lantalia.mediaplayer.ItemKind;
import com.lantalia.mediaplayer.ListEntry;

import java.util.List;

public class FileListAdapter extends BaseAdapter {

    private static final String TAG = FileListAdapter.class.getSimpleName();

    Context context;
    LayoutInflater inflater;
    /**
     * Holds ListEntry objects; when it is null, getCount reports zero rows.
     */
    List items;

    /**
     * The highlighted folder, matched by title rather than identity, so every folder sharing its
     * title is highlighted.
     */
    IndexedFolder selected;
    boolean lightTheme = false;

    public FileListAdapter(Context context, List items) {
        this.context = context;
        this.inflater = (LayoutInflater)this.context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;

        lightTheme = (this.context.getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE).getString("theme", "Light").equals("Light") ? true : false );
    }

    /**
     * Maps an item kind to a drawable for the current theme. The three network sources share one
     * icon, and all four ADD_ kinds share the new-content icon. Kinds not listed, such as UNKOWN,
     * yield 0.
     */
    private int iconForType(ItemKind kind) {
        int icon = 0;

        if(lightTheme) {
            switch( kind ) {
                case SDCARD_ALL:   icon = R.drawable.stock_fs_device_light; break;
                case SDCARD:       icon = R.drawable.stock_fs_sdcard; break;
                case FOLDER:       icon = R.drawable.stock_fs_folder; break;

                case SAMBA:
                case FTP:
                case HTTP:
                    icon = R.drawable.listitem_network_thumb_light; break;

                case ADD_FOLDER:
                case ADD_SAMBA:
                case ADD_FTP:
                case ADD_HTTP:
                    icon = R.drawable.stock_content_new_light; break;

                default: break;
            }
        } else {
            switch( kind ) {
                case SDCARD_ALL:   icon = R.drawable.stock_fs_device; break;
                case SDCARD:       icon = R.drawable.stock_fs_sdcard_inverse; break;
                case FOLDER:       icon = R.drawable.stock_fs_folder_inverse; break;

                case SAMBA:
                case FTP:
                case HTTP:
                    icon = R.drawable.listitem_network_thumb; break;

                case ADD_FOLDER:
                case ADD_SAMBA:
                case ADD_FTP:
                case ADD_HTTP:
                    icon = R.drawable.stock_content_new; break;

                default: break;
            }
        }

        return icon;
    }

    private boolean isSelected(ListEntry entry) {
        boolean selected = false;
        // Headers are never selected, and nothing is selected until setSelected has received a
        // folder.
        if( !entry.isHeader() && this.selected != null && entry != null ) {
            IndexedFolder folder = (IndexedFolder)entry;

            // A selected folder with a null title matches nothing. Otherwise a selected title
            // "Movies" highlights any folder entry titled "Movies".
            if( this.selected.entry.title != null && this.selected.entry.title.equals(folder.entry.title) ) {
                selected = true;
            }
        }

        return selected;
    }

    public final void setSelected(IndexedFolder selected) {
        this.selected = selected;
    }

    public int getCount() {
        return (items != null ? items.size() : 0);
    }

    public Object getItem(int position) {
        return (items != null ? items.get(position) : null);
    }

    public long getItemId(int position) {
        // The id is just the position, so ids change whenever entries are inserted or reordered.
        return (items != null ? position : 0);
    }

    public View getView(int position, View view, ViewGroup parent) {
        // The entry is cast up front to one of its two concrete types, based on isHeader, so the
        // branches below can use it.
        ListEntry entry = (ListEntry)items.get(position);
        FileViewHolder holder = null;

        IndexedFolder folder = null;
        ActionItem actionItem = null;

        if( entry.isHeader() ) {
            actionItem = (ActionItem)entry;
        } else {
            folder = (IndexedFolder)entry;
        }

        // Child views are looked up only when a row is inflated; recycled rows get them back from
        // the tag set here.
        if( view == null ) {
            holder = new FileViewHolder();
            holder.position = position;

            if(lightTheme)
                view = this.inflater.inflate(R.layout.listview_item_light, null);
            else
                view = this.inflater.inflate(R.layout.listview_item_dark, null);

            holder.emptyLayout = (LinearLayout)view.findViewById(R.id.ll_empty);
            holder.itemLayout = (RelativeLayout)view.findViewById(R.id.ll_item);

            holder.title = (TextView)view.findViewById(R.id.listview_item_title);
            holder.icon = (ImageView)view.findViewById(R.id.icon);
            holder.message = (TextView)view.findViewById(R.id.empty_message);

            view.setTag(holder);
        } else {
            holder = (FileViewHolder)view.getTag();
        }


        // The background is set on every bind because a recycled view may still carry the previous
        // row's selection state.
        if(lightTheme) {
            if( isSelected(entry) ) 
                view.setBackgroundResource(R.drawable.selectable_background_light);
            else
                view.setBackgroundResource(R.drawable.selectable_background_unselected_light);
        }
        else {
            if( isSelected(entry) ) 
                view.setBackgroundResource(R.drawable.selectable_background);
            else
                view.setBackgroundResource(R.drawable.selectable_background_unselected);
        }

        // The bottom shadow follows the same selection test as the background.
        if(isSelected(entry))
            view.findViewById(R.id.bottom_shadow).setVisibility(View.VISIBLE);
        else
            view.findViewById(R.id.bottom_shadow).setVisibility(View.GONE);

        if( entry.isHeader() ) {
            // An UNKOWN header is the empty-list placeholder. A solid background color replaces
            // the selectable background set above, and the message layout shows the header's title
            // in place of the icon and title.
            if( actionItem.getKind() == ItemKind.UNKOWN ) {
                view.setBackgroundColor(context.getResources().getColor(com.lantalia.mediaplayer.R.color.file_list_empty_bg));
                if(lightTheme)
                    view.setBackgroundColor(context.getResources().getColor(com.lantalia.mediaplayer.R.color.file_list_empty_bg));
                else
                    view.setBackgroundColor(context.getResources().getColor(R.color.file_list_empty_bg_dark));
                holder.emptyLayout.setVisibility(View.VISIBLE);
                holder.itemLayout.setVisibility(View.GONE);
                holder.message.setText(actionItem.getTitle());
            } else {
                holder.emptyLayout.setVisibility(View.GONE);
                holder.itemLayout.setVisibility(View.VISIBLE);

                holder.icon.setImageResource(iconForType(actionItem.getKind()));
                holder.title.setText(actionItem.getTitle());
            }
        } else {
            holder.emptyLayout.setVisibility(View.GONE);
            holder.itemLayout.setVisibility(View.VISIBLE);

            holder.title.setText(folder.entry.title);
            holder.icon.setImageResource(iconForType(folder.kind));
        }

        // A fresh listener is attached on every bind so it refers to the entry now shown in this
        // possibly recycled view.
        view.setOnTouchListener(new ItemTouchListener(this, entry));
        return view;
    }
}
