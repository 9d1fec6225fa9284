/*
 * Holds the display settings of a timeline view together with its list of entries, each entry
 * carrying a text, an enabled flag and a position. Every accessor reads or writes its field
 * directly, with no checks and no change notification, so values are stored exactly as given. Code
 * outside the package cannot set data or showDates, and it cannot replace the entries list, which
 * is created once and handed out as the same live instance.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.core.formats.tasks.private_.Collections.Generic.List;

public class TimelineView extends View {
    
    private int dateFormat;
    
    private boolean displayOverlapped;
    
    private byte[] data;
    
    private boolean showDates;
    
    private boolean showPanZoom;
    
    private boolean showTimescale;
    
    private boolean showToday;
    
    /**
     * Created once per view and never replaced; entries are added or removed through the instance
     * that getEntries returns.
     */
    private final List<Entry> entries = new List<Entry>();
    
    private int textLinesCount;

    public TimelineView() {
    }

    /**
     * SPECIAL ACCESS: internal.
     */
    TimelineView(int id) {
        super(id);
    }

    /**
     * Obtains or specifies the format in which dates are displayed on the timeline
     */
    public final int getDateFormat() {
        return dateFormat;
    }

    /**
     * Obtains or specifies the format in which dates are displayed on the timeline
     */
    public final void setDateFormat(int value) {
        dateFormat = value;
    }

    /**
     * Indicates, if displaying overlapped items or not
     */
    public final boolean getDisplayOverlapped() {
        return displayOverlapped;
    }

    /**
     * Indicates, if displaying overlapped items or not
     */
    public final void setDisplayOverlapped(boolean value) {
        displayOverlapped = value;
    }

    /**
     * Returns the stored array itself, so changes made to its elements show up in this view.
     */
    final byte[] getData() {
        return data;
    }

    final void setData(byte[] value) {
        data = value;
    }

    public final boolean getShowDates() {
        return showDates;
    }

    final void setShowDates(boolean value) {
        showDates = value;
    }

    public final boolean getShowPanZoom() {
        return showPanZoom;
    }

    public final void setShowPanZoom(boolean value) {
        showPanZoom = value;
    }

    public final boolean getShowTimescale() {
        return showTimescale;
    }

    public final void setShowTimescale(boolean value) {
        showTimescale = value;
    }

    public final boolean getShowToday() {
        return showToday;
    }

    public final void setShowToday(boolean value) {
        showToday = value;
    }

    /**
     * Returns the live list, not a copy; there is no setter, so this is the only way to change the
     * entries.
     */
    final List<Entry> getEntries() {
        return entries;
    }

    public final int getTextLinesCount() {
        return textLinesCount;
    }

    public final void setTextLinesCount(int value) {
        textLinesCount = value;
    }

    /**
     * One item on the timeline; until they are set, its fields hold the Java defaults null, false
     * and 0.
     */
    static class Entry {
        private String text;
        
        private boolean enabled;
        
        private int position;

        public final String getText() {
            return text;
        }

        public final void setText(String value) {
            text = value;
        }

        public final boolean isEnabled() {
            return enabled;
        }

        public final void setEnabled(boolean value) {
            enabled = value;
        }

        public final int getPosition() {
            return position;
        }

        public final void setPosition(int value) {
            position = value;
        }
    }
}
