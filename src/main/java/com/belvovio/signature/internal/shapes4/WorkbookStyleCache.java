/*
 * Caches border and style lookups by string key for a workbook, alongside replacement maps applied
 * to format strings. Callers first store raw entries with putBorderEntry and putStyleEntry.
 * getBorder builds a Border from an entry on first request and caches it. getStyleIndex registers
 * an entry's style with the worksheets collection once per format variant and caches the returned
 * index in the entry.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.runtime.core.StringUtil;
import com.belvovio.signature.internal.shapes4.runtime.util.strings.ElementName;
import java.util.HashMap;
import java.util.Set;

class WorkbookStyleCache
{
    Workbook workbook = null;
    HashMap styleIndexes = new HashMap();
    HashMap cellFormats = new HashMap();
    HashMap numberFormats = new HashMap();
    HashMap prefixReplacements = new HashMap();
    HashMap suffixReplacements = new HashMap();
    HashMap sheetNames = new HashMap();
    private HashMap styleEntries = new HashMap();
    private HashMap borderEntries = new HashMap();
    private HashMap borderCache = new HashMap();
    CopyOptions copyOptions = null;
    HashMap fontIndexes = new HashMap();
    HashMap fillIndexes = new HashMap();
    private static final ElementName UNIT_NAMES = new com.belvovio.signature.internal.shapes4.runtime.util.strings.ElementName("pattern", "du", "d");

    WorkbookStyleCache(Workbook workbook)
    {
        this.workbook = workbook;
        this.copyOptions = new CopyOptions(0, workbook, workbook);
    }

    /**
     * Replaces each key with its value in turn; HashMap iteration order is unspecified, so when
     * one replacement produces text matching another key, the result depends on that order.
     */
    String applyPrefixReplacements(String format)
    {
        for (String key : (Set<String>) prefixReplacements.keySet())
        {
            format = StringUtil.replace(format, key, (String)prefixReplacements.get(key));
        }
        return format;
    }

    /**
     * Works like applyPrefixReplacements, using the suffix map.
     */
    String applySuffixReplacements(String format)
    {
        for (String key : (Set<String>) suffixReplacements.keySet())
        {
            format = StringUtil.replace(format, key, (String)suffixReplacements.get(key));
        }
        return format;
    }

    void putBorderEntry(String key, BorderReadEntry entryObj)
    {
        borderEntries.put(key, entryObj);
    }

    /**
     * Returns the cached Border if there is one; a missing entry or one without content returns
     * null and is not cached, so later calls look it up again.
     */
    Border getBorder(String key)
    {
        Border border = (Border) borderCache.get(key);
        if (border != null)
            return border;
        Object entryObj = borderEntries.get(key);
        if (entryObj == null)
            return null;
        BorderReadEntry entry = (BorderReadEntry)entryObj;
        if (entry.content == null)
            return null;
        BorderSource border2 = entry.content;
        border = new Border(null);
        // Cached before its properties are set; the same object is filled in below, so later
        // lookups get the finished border.
        borderCache.put(key, border);
        if (border2.stroke != null && border2.stroke.type != null && !"none".equals(border2.stroke.type))
        {
            int lineStyle = 0;
            double width = border2.width;
            // A pattern stroke with dashes maps to 3, to 4 with a round cap, or to 8 when wider
            // than 1.0 without a round cap, while a pattern stroke without dashes keeps 0. Any
            // other stroke type maps by width: up to 1.0 gives 1, up to 2.0 gives 2 (so 1.5 gives
            // 2), and anything wider gives 5.
            switch (UNIT_NAMES.indexOf(border2.stroke.type))
            {
                case 0:
                    if (border2.stroke.dashes != null && border2.stroke.dashes.size() > 0)
                    {
                        lineStyle = 3;
                        if ("round".equals(border2.cap))
                        {
                            lineStyle = 4;
                        }
                        if (width > 1.0 && lineStyle == 3)
                        {
                            lineStyle = 8;
                        }
                    }
                    break;
                default:
                    if (width <= 1.0)
                    {
                        lineStyle = 1;
                    }
                    else if (width <= 2.0)
                    {
                        lineStyle = 2;
                    }
                    else
                    {
                        lineStyle = 5;
                    }
                    break;
            }
            border.b(lineStyle);
        }
        if (border2.hasColor)
        {
            border.a.a(2, border2.getColor().toArgb());
        }
        return border;
    }

    void putStyleEntry(String key, StyleEntry entry)
    {
        styleEntries.put(key, entry);
    }

    /**
     * unit is ignored; returns the entry's single Style, whose custom format is whatever
     * getStyleIndex last set.
     */
    Style getStyle(String key, String unit)
    {
        StyleEntry entry = (StyleEntry)styleEntries.get(key);
        if (entry == null)
            return null;
        return entry.style;
    }

    /**
     * Chooses the format variant from unit: du uses customFormat, falling back to an
     * hours-minutes-seconds format, d uses altFormat, and anything else, including null and
     * pattern, uses defaultFormat. Each variant is registered once; -1 in its index field means
     * not yet registered, and the returned index is cached there.
     */
    int getStyleIndex(String key, String unit)
    {
        StyleEntry entry = (StyleEntry)styleEntries.get(key);
        if (entry == null)
            return -1;
        if (unit != null)
        {
            switch (UNIT_NAMES.indexOf(unit))
            {
                case 1:
                    if (entry.customIndex != -1)
                        return entry.customIndex;
                    // setCustom changes the entry's one Style object before registration, so all
                    // variants share that object and it keeps the last format set.
                    entry.style.setCustom(entry.customFormat == null ? "[h]\"h\" m\"m\" s\"s\"" : entry.customFormat);
                    entry.customIndex = workbook.getWorksheets().a(entry.style);
                    return entry.customIndex;
                case 2:
                    if (entry.altIndex != -1)
                        return entry.altIndex;
                    entry.style.setCustom(entry.altFormat);
                    entry.altIndex = workbook.getWorksheets().a(entry.style);
                    return entry.altIndex;
            }
        }
        if (entry.defaultIndex != -1)
            return entry.defaultIndex;
        entry.style.setCustom(entry.defaultFormat);
        entry.defaultIndex = workbook.getWorksheets().a(entry.style);
        return entry.defaultIndex;
    }
}
