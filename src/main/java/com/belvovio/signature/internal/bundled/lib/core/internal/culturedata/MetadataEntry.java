package com.belvovio.signature.internal.bundled.lib.core.internal.culturedata;

import com.belvovio.signature.internal.c.a.b.internal.calendar.CalendarInfo;
import com.belvovio.signature.internal.c.a.b.internal.calendar.ContentTypes;

import java.util.List;

public final class MetadataEntry
{
    /**
     * The ContentKind for this Metadata entry.
     */
    public ContentTypes.ContentKind kind;

    public boolean enabled;

    public int index;

    public TextInfo textInfo;

    /**
     * The format information about the entry.
     */
    public NumberFormatData formatInfo;

    /**
     * The calendar for this Metadata entry.
     */
    public CalendarInfo calendar;

    public String name;

    public String text;

    /**
     * The calendars for this Metadata entry.
     */
    public List<CalendarInfo> calendars;
    
    /**
     * Only textInfo and formatInfo are created here. The other references stay null until
     * assigned.
     */
    public MetadataEntry()
    {
        textInfo = new TextInfo();
        formatInfo = new NumberFormatData();
    }
}
