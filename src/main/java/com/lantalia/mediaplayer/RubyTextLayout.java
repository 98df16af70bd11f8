/*
 * Shows one subtitle in one of two ways: a single main cell holding plain HTML text or a bitmap,
 * or, when ruby is enabled and the text contains <ruby>, a stack of per-line tables with small
 * ruby text above the main text. Each style setter stores its value in a field, so cells created
 * later by setRubyText copy it, and also applies it to the main cell at once. setImage,
 * setPaddingLeft and setPaddingTop make the main cell the only child again, and
 * setSubtitlePosition clears an image once its end time passes.
 */
package com.lantalia.mediaplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.Html;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

public final class RubyTextLayout extends RelativeLayout {
    private Typeface typeface = Typeface.DEFAULT;
    private int textColor = 0;
    /**
     * Copied into each new cell; ruby cells use half of it, truncated, so 22 gives 11 and 23 gives
     * 11.
     */
    private int textSize = 22;
    private int backgroundColor = -1;
    private boolean bold = false;
    private boolean shadow = false;
    private boolean wrapText = true;
    private int lineMode = 2;
    private int gravity = Gravity.CENTER;
    /**
     * True only after attachMainCell has made mainCell the sole child. setRubyText and hiding the
     * cell reset it, so the next attachMainCell removes the current views and re-adds mainCell.
     */
    private boolean mainCellAttached = false;
    private boolean rubyEnabled = false;
    private int subtitleEndTime = 0;
    
    /**
     * Opening font tag carried from one <br> line to the next while setRubyText runs; it is reset
     * at each call.
     */
    private String pendingFontTag;
    private RelativeSizeSpan rubySpan = new RelativeSizeSpan(0.5F);
    
    /**
     * Shared by every per-line table, so each one takes the full width and only the height of its
     * content.
     */
    private RelativeLayout.LayoutParams rowLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    private TableLayout rubyTable = new TableLayout(getContext());

    /**
     * Field initialisers run in order after the superclass constructor, so createCell here already
     * sees the style values declared above and a set context. Declaring this earlier would give
     * the cell zero or null values.
     */
    private RubyTextCell mainCell = createCell(5);
    
    public RubyTextLayout(Context context) {
        super(context);
        
        mainCell.setGravity(gravity);
        mainCellAttached = false;
    }
    
    public final int getRubyHeight() {
        // The main cell's height, doubled when ruby is on; e.g. 40 becomes 80.
        return !rubyEnabled ? mainCell.getCellHeight() : mainCell.getCellHeight() * 2;
    }
    
    public final void setTextColor(int color) {
        textColor = color;
        if(mainCell != null) {
            mainCell.applyTextColor(color);
        }
    }
    
    /**
     * setSubtitlePosition clears an image by passing null here.
     */
    public final void setImage(Bitmap bitmap) {
        if(mainCell != null) {
            attachMainCell();
            mainCell.showImage(bitmap);
        }
    }
    
    public final void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        if(mainCell != null) {
            mainCell.applyTypeface(typeface);
        }
    }
    
    private RubyTextCell createCell(int lineCount) {
        RubyTextCell cell = new RubyTextCell(getContext());
        
        cell.applyTypeface(typeface);
        cell.applyTextColor(textColor);
        cell.applyTextSize(textSize);
        cell.applyBackgroundColor(backgroundColor);
        cell.applyBold(bold);
        // Shadow radius is 2 when on and 0 when off, offset one pixel right and down, in opaque
        // black; setShadow applies the same values to the main cell.
        cell.setShadowLayer(shadow ? 2.0F : 0.0F, 1.0F, 1.0F, 0xFF000000);
        cell.applyWrapText(wrapText);
        cell.applyLineCount(lineCount);
        cell.setGravity(gravity);
        
        return cell;
    }
    
    /**
     * Builds a full-size, top-aligned, one-line cell for main text; setRubyText adds these cells
     * to bottomRow.
     */
    private void addTopText(TableRow tableRow, String text) {
        RubyTextCell cell = createCell(1);
        
        if(text.length() > 0) {
            String html;
            if(!AppUtils.useNbspSpacing()) {
                // Pads the segment with a space at both ends and around each <br>; the other
                // branch pads with &nbsp; instead.
                html = " " + text.replaceAll("&nbsp;", "<![CDATA[ ]]>").replaceAll("<br>", "<![CDATA[ ]]><br> ") + "<![CDATA[ ]]>";
            } else {
                // Each <br> gets &nbsp; on both sides and one more is appended, e.g. "ab<br>cd"
                // becomes "ab&nbsp;<br>&nbsp;cd&nbsp;".
                html = text.replaceAll("<br>", "&nbsp;<br>&nbsp;") + "&nbsp;";
            }
            
            cell.setText(Html.fromHtml(html), TextView.BufferType.SPANNABLE);
        } else {
            // An empty segment still adds a cell, which keeps this row's columns in step with the
            // other row's.
            cell.setText("");
        }
        
        cell.setGravity(Gravity.TOP);
        tableRow.addView(cell);
    }
    
    /**
     * Builds a half-size, single-line cell for ruby text, aligned to the bottom and centred so it
     * sits over the main text; setRubyText adds these cells to topRow.
     */
    private void addBottomText(TableRow tableRow, String text) {
        RubyTextCell cell = createCell(1);
        cell.applyTextSize((int)(textSize * 0.5D));
        cell.applyLineCount(1);
        
        if(text.length() > 0) {
            String html;
            if(!AppUtils.useNbspSpacing()) {
                // Unlike addTopText, no space follows each <br> here.
                html = " " + text.replaceAll("&nbsp;", "<![CDATA[ ]]>").replaceAll("<br>", "<![CDATA[ ]]><br>") + "<![CDATA[ ]]>";
            } else {
                html = text.replaceAll("<br>", "&nbsp;<br>&nbsp;") + "&nbsp;";
            }
            
            cell.setText(Html.fromHtml(html), TextView.BufferType.SPANNABLE);
        } else {
            cell.setText("");
        }
        
        cell.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        tableRow.addView(cell);
    }
    
    public final void setRubyText(String text) {
        removeAllViews();
        mainCellAttached = false;
        
        if(!rubyEnabled) {
            mainCell.setText(Html.fromHtml(text));
            addView(mainCell);
        } else {
            rubyTable.removeAllViews();
            
            // In ruby mode, text with no <ruby> tag falls through to the plain main cell below.
            if(text.contains("<ruby>")) {
                TableRow topRow = new TableRow(getContext());
                TableRow bottomRow = new TableRow(getContext());
                
                pendingFontTag = "";
                // Each <br> line becomes its own TableLayout, so columns line up only within that
                // line.
                String[] lines = text.split("<br>");
                
                for(int i = 0; i < lines.length; ++i) {
                    String line = lines[i];
                    // The -1 limit keeps trailing empty strings, so each array's length is that
                    // tag's count plus one, and comparing lengths compares counts.
                    String[] splitOpen = line.split("<font ", -1);
                    String[] splitClose = line.split("</font>", -1);
                    
                    // carry a font tag left open on one line over to the following lines
                    if(splitOpen.length > splitClose.length) {
                        // When there are more opens than closes, the line is prefixed with the tag
                        // carried so far and the last opening tag on it is carried forward. E.g.
                        // the line '<font color=red>a' sets the carry; the next line 'b</font>'
                        // has more closes, becomes '<font color=red>b</font>' and clears the
                        // carry.
                        int fontStart = line.lastIndexOf("<font ");
                        int fontEnd = line.indexOf(">", fontStart);
                        String fontText = pendingFontTag;
                        
                        if(fontStart >= 0) {
                            pendingFontTag = line.substring(fontStart, fontEnd + 1);
                        }
                        
                        line = fontText + line;
                    } else if(splitOpen.length < splitClose.length) {
                        // More closes than opens ends the carried tag after this line; equal
                        // counts keep carrying it.
                        line = pendingFontTag + line;
                        pendingFontTag = "";
                    } else {
                        line = pendingFontTag + line;
                    }
                    
                    // Closing tags for tags left open are appended before the line is cut at each
                    // <ruby>.
                    String[] rubySplit = closeFontTags(line).split("<ruby>");
                    
                    boolean hasRubyTag = false;
                    // E.g. "a<ruby>b<rt>x</rt>c" splits into "a" and "b<rt>x</rt>c". bottomRow
                    // gets cells a, b, c and topRow gets "", x, "", so x lands in the column above
                    // b.
                    for(int j = 0; j < rubySplit.length; ++j) {
                        String segment = rubySplit[j];
                        if(j == 0) {
                            addTopText(bottomRow, segment);
                            addBottomText(topRow, "");
                        } else {
                            String[] rtSplit = segment.split("<rt>");
                            
                            for(int k = 0; k < rtSplit.length; ++k) {
                                String part = rtSplit[k];
                                if(k == 0) {
                                    addTopText(bottomRow, part);
                                } else {
                                    // The 5 skips the length of "</rt>", and the text after it is
                                    // main text. A part with no </rt> is used whole as ruby text.
                                    int rtEnd = part.indexOf("</rt>");
                                    if(rtEnd >= 0) {
                                        String rubyText = part.substring(0, rtEnd);
                                        String mainText = part.substring(rtEnd + 5);
                                        addBottomText(topRow, rubyText);
                                        addTopText(bottomRow, mainText);
                                        addBottomText(topRow, "");
                                        hasRubyTag = true;
                                    } else {
                                        addBottomText(topRow, part);
                                        hasRubyTag = true;
                                    }
                                }
                            }
                        }
                    }
                    
                    TableLayout lineLayout = new TableLayout(getContext());
                    lineLayout.setLayoutParams(rowLayoutParams);
                    
                    // A line with no ruby text gets only its main row, so no height is spent on an
                    // empty ruby row.
                    if(hasRubyTag) {
                        lineLayout.addView(topRow);
                    }
                    
                    lineLayout.addView(bottomRow);
                    rubyTable.addView(lineLayout);
                    
                    // Fresh rows are made for the next line, since the old ones now belong to this
                    // line's table.
                    topRow = new TableRow(getContext());
                    bottomRow = new TableRow(getContext());
                }
                
                addView(rubyTable);
            } else {
                mainCell.setText(Html.fromHtml(text));
                addView(mainCell);
            }
        }
    }
    
    // appends a closing tag for every <font> tag left open
    private static String closeFontTags(String html) {
        String[] splitOpen = html.split("<font ", -1);
        String[] splitClose = html.split("</font>", -1);
        
        // Appends one </font> per surplus opening tag; e.g. two opens and one close add one, while
        // more closes than opens add nothing.
        for(int i = splitOpen.length - splitClose.length; i > 0; --i) {
            html = html + "</font>";
        }
        
        return html;
    }
    
    /**
     * Takes effect only at the next setRubyText call.
     */
    public final void setRubyEnabled(boolean enabled) {
        rubyEnabled = enabled;
    }
    
    public final void resetLineMode() {
        lineMode = 2;
        if(mainCell != null) {
            mainCell.applyLineCount(2);
        }
    }
    
    public final void setTextSize(int size) {
        textSize = size;
        if(mainCell != null) {
            mainCell.applyTextSize(size);
        }
    }
    
    public final void setBold(boolean bold) {
        this.bold = bold;
        if(mainCell != null) {
            mainCell.applyBold(bold);
        }
    }
    
    /**
     * A black shadow under the text, as the "shadow" subtitle text option.
     */
    public final void setShadow(boolean shadow) {
        this.shadow = shadow;
        if(mainCell != null) {
            mainCell.setShadowLayer(shadow ? 2.0F : 0.0F, 1.0F, 1.0F, 0xFF000000);
        }
    }
    
    public final void setCellBackgroundColor(int color) {
        backgroundColor = color;
        if(mainCell != null) {
            mainCell.applyBackgroundColor(color);
        }
    }
    
    public final void setWrapText(boolean wrapText) {
        this.wrapText = wrapText;
        if(mainCell != null) {
            mainCell.applyWrapText(wrapText);
        }
    }
    
    /**
     * Stores the colour as textColor, so cells created later apply it through applyTextColor,
     * while the main cell gets applyAltTextColor.
     */
    public final void setAltTextColor(int altColor) {
        textColor = altColor;
        if(mainCell != null) {
            mainCell.applyAltTextColor(altColor);
        }
    }
    
    public final void setMainCellVisible(boolean visible) {
        if(mainCell != null) {
            // Hiding marks the cell detached, so the next setImage or padding call rebuilds the
            // children around it.
            if(!visible) {
                mainCellAttached = false;
            }
            
            if(mainCell != null) {
                mainCell.applyVisible(visible);
            }
        }
    }
    
    /**
     * Leaves the views alone when mainCell is already attached. Otherwise it drops every child,
     * including a ruby table, and adds mainCell alone.
     */
    private void attachMainCell() {
        if(!mainCellAttached) {
            removeAllViews();
            addView(mainCell);
            mainCellAttached = true;
        }
    }
    
    public final void setPaddingLeft(int paddingLeft) {
        if(mainCell != null) {
            attachMainCell();
            mainCell.applyPaddingLeft(paddingLeft);
        }
    }
    
    public final void setPaddingTop(int paddingTop) {
        if(mainCell != null) {
            attachMainCell();
            mainCell.applyPaddingTop(paddingTop);
        }
    }
    
    /**
     * Re-applies the text options of the player: gravity, colour, size, cell background, bold,
     * wrap and ruby.
     */
    public final void applySubtitleOption(PlayerSession option) {
        // Each setter stores its value, so ruby cells built by the next setRubyText use these
        // options too.
        setGravity(option.getGravity());
        setTextColor(option.getTextColor());
        setTextSize(option.getTextSize());
        setCellBackgroundColor(option.getBackgroundColor());
        setBold(option.isBold());
        setShadow(option.isShadow());
        setWrapText(option.isWrapText());
        setRubyEnabled(option.isRubyEnabled());
    }

    public final void showSubtitleBitmap(Bitmap bitmap) {
        setImage(bitmap);
        setMainCellVisible(true);
    }

    /**
     * End of the image shown, in ms; 0 means none.
     */
    public final void setSubtitleEndTime(int endTime) {
        subtitleEndTime = endTime;
    }

    /**
     * Image subtitles are cleared by position: -1, or a position at or past the end time.
     */
    public final void setSubtitlePosition(int position) {
        // E.g. an end time of 5000 clears at position 5000 but not at 4999; with an end time of 0,
        // only a negative position clears. Clearing resets the end time to 0.
        if(position < 0 || (subtitleEndTime > 0 && position >= subtitleEndTime)) {
            setImage(null);
            subtitleEndTime = 0;
        }
    }

    @Override
    public final void setGravity(int gravity) {
        // The value is only stored and passed to the main cell. Since super is not called, the
        // layout's own RelativeLayout gravity does not change.
        this.gravity = gravity;
        if(mainCell != null) {
            mainCell.setGravity(gravity);
        }
    }
}
