/*
 * Builds the subtitle settings view and holds the subtitle preferences it edits: enabled,
 * embedded, language order, save position, gravity, sync time and encoding. The constructor loads
 * these from DICE_SETTINGS. createView inflates the layout, fills the checkboxes and spinners from
 * those values, and attaches one listener object per widget, each given this panel. Those
 * listeners write into the package-visible fields, commit the value, and call back
 * refreshVisibility or highlightSlot. Both methods use the widget fields that createView assigns,
 * so createView must run before any listener fires.
 */
package com.lantalia.mediaplayer.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lantalia.mediaplayer.DeviceUtils;
import com.lantalia.mediaplayer.R;

public final class SubtitleSettingsPanel implements SettingsPanel {
    private CheckBox embeddedBox;
    private TextView orderLabel;
    private TextView firstSlotLabel;
    private TextView secondSlotLabel;
    private TextView thirdSlotLabel;
    private ImageButton orderPrevButton;
    private ImageButton orderNextButton;
    private TextView positionLabel;
    private Spinner  positionSpinner;
    private TextView gravityLabel;
    private Spinner gravitySpinner;
    private ImageView orderIcon;

    private TextView syncLabel;
    private Spinner syncSpinner;

    private TextView encodingLabel;
    private Spinner encodingSpinner;

    /**
     * Captured from the first slot label in createView, so highlighting can restore the labels'
     * normal colors.
     */
    private ColorStateList defaultTextColors;

    Context context;

    boolean subtitleEnabled = true;
    boolean embeddedEnabled = true;
    /**
     * The default 12 reads as digits 0, 1, 2, meaning language indices 0, 1 and 2 in slots 0, 1
     * and 2.
     */
    int subtitleOrder = 12;
    /**
     * An index into the position_types array.
     */
    int savePosition = 0;
    /**
     * A Gravity constant. The default 0 equals Gravity.NO_GRAVITY, which createView shows as the
     * first choice.
     */
    int gravity = 0;
    /**
     * Must equal an entry of the synctimes array for indexOfSyncTime to find it.
     */
    String syncTimes = "500";
    /**
     * Holds the display text. A loaded Default is swapped for the subt_default string.
     */
    String encoding = "Default";

    /**
     * Ranges 0..2 and names the slot that the order buttons move. It restarts at 0 with each new
     * panel.
     */
    int selectedSlot;

    SettingsListener listener = null;

    public SubtitleSettingsPanel(Context context) {
        this.selectedSlot = 0;

        this.context = context;
        SharedPreferences settings =  context.getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE);
        // If reading throws, fields read before the failure keep their loaded values and the rest
        // keep their defaults. For example, a key saved with a different type makes its getter
        // throw.
        try {
            this.subtitleEnabled = settings.getBoolean("subtitle", this.subtitleEnabled);
            this.embeddedEnabled = settings.getBoolean("embeddedSubtitle", this.embeddedEnabled);
            this.subtitleOrder = settings.getInt("subtitle_order", this.subtitleOrder);
            this.savePosition = settings.getInt("subtitle_save_position", this.savePosition);
            this.gravity = settings.getInt("subtitle_gravity", this.gravity);
            this.syncTimes = settings.getString("subtitle_synctimes", this.syncTimes);
            this.encoding = settings.getString("subtitle_encodings", this.encoding);
            // The comparison ignores case. The replacement text is what indexOfString later
            // compares with the encoding spinner's texts.
            if(this.encoding.equalsIgnoreCase("Default")){
                this.encoding = DeviceUtils.getString(context, R.string.subt_default, "Default");
            }
        } catch(Exception ex) {

        }


    }

    /**
     * Searches synctimes, not the display texts in synctime_entries, so the two arrays must stay
     * in the same order. It returns -1 when no entry matches.
     */
    private int indexOfSyncTime(final String syncTime) {
        final String[] syncTimeStrings = context.getResources().getStringArray(R.array.synctimes);
        for (int i = 0; i < syncTimeStrings.length; ++i) {
            if(syncTime.equals(syncTimeStrings[i])) {
                return i;
            }
        }

        return -1;
    }



    /**
     * Returns -1 for a null array or when nothing matches. needle must not be null, because equals
     * is called on it.
     */
    private static int indexOfString(String haystack[], String needle) {
        if(haystack == null){
            return -1;
        }
        for (int i = 0; i < haystack.length; ++i) {
            if(needle.equals(haystack[i])) {
                return i;
            }
        }

        return -1;
    }

    // The order is stored as three decimal digits, one language index per slot
    private String getSlotText(final int slot) {
        // Each digit indexes language_codes. For order 102, slot 0 shows code 1, slot 1 shows code
        // 0 and slot 2 shows code 2. A digit past the end of that array throws.
        final String[] langCodes = context.getResources().getStringArray(R.array.language_codes);
        String ret = null;

        // A slot outside 0..2 returns null, and the callers then leave that label alone.
        switch(slot) {
        case 0:
            ret = langCodes[subtitleOrder / 100];
            break;
        case 1:
            ret = langCodes[(subtitleOrder % 100) / 10];
            break;
        case 2:
            ret = langCodes[subtitleOrder % 10];
            break;
        }

        return ret;
    }

    /**
     * Shows or hides every subtitle widget except the main subtitle checkbox, following
     * subtitleEnabled. It then rewrites the three slot labels from subtitleOrder.
     */
    final void refreshVisibility() {
        if(subtitleEnabled) {
            embeddedBox.setVisibility(View.VISIBLE);
            orderLabel.setVisibility(View.VISIBLE);
            firstSlotLabel.setVisibility(View.VISIBLE);
            secondSlotLabel.setVisibility(View.VISIBLE);
            thirdSlotLabel.setVisibility(View.VISIBLE);
            orderPrevButton.setVisibility(View.VISIBLE);
            orderNextButton.setVisibility(View.VISIBLE);
            positionLabel.setVisibility(View.VISIBLE);
            positionSpinner.setVisibility(View.VISIBLE);
            gravityLabel.setVisibility(View.VISIBLE);
            gravitySpinner.setVisibility(View.VISIBLE);
            orderIcon.setVisibility(View.VISIBLE);
            syncLabel.setVisibility(View.VISIBLE);
            syncSpinner.setVisibility(View.VISIBLE);
            encodingLabel.setVisibility(View.VISIBLE);
            encodingSpinner.setVisibility(View.VISIBLE);
        } else {
            embeddedBox.setVisibility(View.GONE);
            orderLabel.setVisibility(View.GONE);
            firstSlotLabel.setVisibility(View.GONE);
            secondSlotLabel.setVisibility(View.GONE);
            thirdSlotLabel.setVisibility(View.GONE);
            orderPrevButton.setVisibility(View.GONE);
            orderNextButton.setVisibility(View.GONE);
            positionLabel.setVisibility(View.GONE);
            positionSpinner.setVisibility(View.GONE);
            gravityLabel.setVisibility(View.GONE);
            gravitySpinner.setVisibility(View.GONE);
            orderIcon.setVisibility(View.GONE);
            syncLabel.setVisibility(View.GONE);
            syncSpinner.setVisibility(View.GONE);
            encodingLabel.setVisibility(View.GONE);
            encodingSpinner.setVisibility(View.GONE);
        }

        String slotText;
        slotText = getSlotText(0);
        if(slotText != null) {
            firstSlotLabel.setText(slotText);
            // Resetting each label to its default color clears any earlier green highlight before
            // the new one is applied.
            firstSlotLabel.setTextColor(defaultTextColors);
        }

        slotText = getSlotText(1);
        if(slotText != null) {
            secondSlotLabel.setText(slotText);
            secondSlotLabel.setTextColor(defaultTextColors);
        }

        slotText = getSlotText(2);
        if(slotText != null) {
            thirdSlotLabel.setText(slotText);
            thirdSlotLabel.setTextColor(defaultTextColors);
        }

        // The highlight is drawn only while the slot labels are visible.
        if(subtitleEnabled)
            highlightSlot(this.selectedSlot);
    }

    /**
     * Colors the chosen slot green and the other two with the saved default colors. Any value
     * outside 0..2 changes nothing.
     */
    final void highlightSlot(final int selectedSlot) {
        switch(selectedSlot) {
        case 0:
            firstSlotLabel.setTextColor(Color.GREEN);
            secondSlotLabel.setTextColor(this.defaultTextColors);
            thirdSlotLabel.setTextColor(this.defaultTextColors);
            break;
        case 1:
            firstSlotLabel.setTextColor(this.defaultTextColors);
            secondSlotLabel.setTextColor(Color.GREEN);
            thirdSlotLabel.setTextColor(this.defaultTextColors);
            break;
        case 2:
            firstSlotLabel.setTextColor(this.defaultTextColors);
            secondSlotLabel.setTextColor(this.defaultTextColors);
            thirdSlotLabel.setTextColor(Color.GREEN);
            break;
        }
    }

    @Override
    public final View createView(View panelView) {
        if (panelView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Devices older than Honeycomb get the subtitle_settings layout, and later ones get
            // the honeycomb variant. Both must contain every id looked up below.
            if (!DeviceUtils.isHoneycombOrLater()) {
                panelView = inflater.inflate(R.layout.subtitle_settings, null);
            } else {
                panelView = inflater.inflate(R.layout.subtitle_settings_honeycomb, null);
            }
        }

        if (panelView != null) {
            CheckBox subtitleBox = (CheckBox) panelView.findViewById(R.id.use_subtitle);
            embeddedBox = (CheckBox) panelView.findViewById(R.id.use_embedded_subtitle);
            orderLabel = (TextView) panelView.findViewById(R.id.subtitle_order_label);
            firstSlotLabel = (TextView) panelView.findViewById(R.id.first_subtitle);
            secondSlotLabel = (TextView) panelView.findViewById(R.id.second_subtitle);
            thirdSlotLabel = (TextView) panelView.findViewById(R.id.third_subtitle);
            orderPrevButton = (ImageButton) panelView.findViewById(R.id.subtitle_order_prev);
            orderNextButton = (ImageButton) panelView.findViewById(R.id.subtitle_order_next);
            positionLabel = (TextView) panelView.findViewById(R.id.position_label);
            positionSpinner = (Spinner) panelView.findViewById(R.id.position_spinner);
            gravityLabel = (TextView) panelView.findViewById(R.id.gravity_label);
            gravitySpinner = (Spinner) panelView.findViewById(R.id.gravity_spinner);
            orderIcon = (ImageView) panelView.findViewById(R.id.order_image_button);
            syncLabel = (TextView) panelView.findViewById(R.id.sync_times_label);
            syncSpinner = (Spinner) panelView.findViewById(R.id.sync_times_spinner);
            encodingLabel = (TextView) panelView.findViewById(R.id.encoding_label);
            encodingSpinner = (Spinner) panelView.findViewById(R.id.encoding_spinner);


            orderPrevButton.setImageResource(R.drawable.btn_order_prev);
            orderNextButton.setImageResource(R.drawable.btn_order_next);

            // Must be read before any highlight is applied, or the green color would be taken as
            // the default.
            defaultTextColors = firstSlotLabel.getTextColors();

            subtitleBox.setChecked(subtitleEnabled);
            subtitleBox.setOnCheckedChangeListener(new SubtitleToggleListener(this));
            embeddedBox.setChecked(embeddedEnabled);
            embeddedBox.setOnCheckedChangeListener(new EmbeddedSubtitleListener(this));
            firstSlotLabel.setOnClickListener(new SlotZeroClickListener(this));
            secondSlotLabel.setOnClickListener(new SlotOneClickListener(this));
            thirdSlotLabel.setOnClickListener(new SlotTwoClickListener(this));
            orderPrevButton.setOnClickListener(new OrderPrevClickListener(this));
            orderNextButton.setOnClickListener(new OrderNextClickListener(this));

            String[] positionChoices = context.getResources().getStringArray(R.array.position_types);
            ArrayAdapter<String> positionAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, positionChoices);
            positionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            positionSpinner.setAdapter(positionAdapter);
            // savePosition is used directly as the spinner index, which matches how
            // SavePositionListener stores it.
            positionSpinner.setSelection(this.savePosition);
            positionSpinner.setOnItemSelectedListener(new SavePositionListener(this));

            String[] gravityChoices = context.getResources().getStringArray(R.array.gravity_types);
            ArrayAdapter<String> gravityAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, gravityChoices);
            gravityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            gravitySpinner.setAdapter(gravityAdapter);

            // Converts the stored Gravity constant back to a spinner position. NO_GRAVITY and any
            // other unknown value fall back to 0.
            int gravitySelection = 0;
            switch(gravity) {
            case Gravity.CENTER:
                gravitySelection = 0;
                break;
            case Gravity.LEFT:
                gravitySelection = 1;
                break;
            case Gravity.RIGHT:
                gravitySelection = 2;
                break;
            default:
                break;
            }
            gravitySpinner.setSelection(gravitySelection);
            gravitySpinner.setOnItemSelectedListener(new GravityListener(this));

            // The spinner shows synctime_entries while its selection index comes from synctimes,
            // so both arrays must share the same order.
            final String[] synctimeTexts = context.getResources().getStringArray(R.array.synctime_entries);
            final ArrayAdapter<String> synctimeAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, synctimeTexts);
            synctimeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            syncSpinner.setAdapter(synctimeAdapter);
            int indexSyncTime = indexOfSyncTime(this.syncTimes);
            syncSpinner.setSelection(indexSyncTime);
            syncSpinner.setOnItemSelectedListener(new SyncTimesListener(this));

            final String[] encodingTexts = DeviceUtils.getSubtitleEncodings(context);
            final ArrayAdapter<String> encodingAdapter =
                    new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, encodingTexts);
            // Finds the loaded encoding text among the spinner's texts, giving -1 when it is
            // absent.
            int encodingIndex = indexOfString(encodingTexts, this.encoding);
            encodingAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            this.encodingSpinner.setAdapter(encodingAdapter);
            this.encodingSpinner.setSelection(encodingIndex);
            this.encodingSpinner.setOnItemSelectedListener(new EncodingListener(this));
            // Runs last because it touches every widget field and defaultTextColors assigned
            // above.
            refreshVisibility();
        }

        return panelView;
    }


    @Override
    public final void setListener(SettingsListener listener) {
        this.listener = listener;
    }

}
