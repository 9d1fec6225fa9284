/*
 * Parses a cmap table and picks the character-mapping subtable used to build a GlyphMap. The
 * constructor walks the encoding records and seeks to each subtable relative to the table start.
 * It reads the subtable with a format-specific CmapSubtable and files it under a platform/encoding
 * key in subtablesByKey, where each key holds a list in file order. getGlyphMap then asks
 * getBestSubtable, falls back to getFallbackSubtable, and otherwise returns an empty GlyphMap
 * whose fallback flag comes from hasSymbolSubtable.
 */
package com.belvovio.signature.internal.fonts7;

import com.belvovio.signature.internal.slides.Collections.DictionaryEntry;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.Collections.Hashtable;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.internal.cmap2.CmapFormat12;
import com.belvovio.signature.internal.c.a.s.internal.cmap2.CmapFormat2;
import com.belvovio.signature.internal.c.a.s.internal.cmap2.CmapFormat4;
import com.belvovio.signature.internal.c.a.s.internal.cmap2.CmapFormat6;
import com.belvovio.signature.internal.c.a.s.internal.cmap2.CmapSubtable;
import com.belvovio.signature.internal.c.a.s.internal.textutil.ReverseByteReader;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

public class CmapTable extends FontResource {

    /**
     * Pairs a parsed subtable with its platform, encoding and format; the table constructor sets
     * the subtable field to the object it read right after creating the entry.
     */
    private static class SubtableEntry {
        
        public int platformId;
        public int encodingId;
        public int format;
        public CmapSubtable subtable;
        
        public SubtableEntry(int platform, int encoding, int formatValue, FontResource fontResource) {
            this.platformId = platform;
            this.encodingId = encoding;
            this.format = formatValue;

            subtable = new CmapFormat4(platform, encoding, fontResource);
        }
    }
    private String keyFormat = "{0}_{1}";
    /**
     * Maps a makeKey string to a List of SubtableEntry; a list is created only when its first
     * entry is added, so no stored list is empty.
     */
    private Hashtable subtablesByKey = new Hashtable();

    /**
     * Returns the subtables filed under one platform/encoding pair in the order they were read, or
     * an empty array when the pair was not found.
     */
    public final CmapSubtable[] getSubtables(int platformId, int encodingId) {
        String key = makeKey(platformId, encodingId);
        if (!subtablesByKey.containsKey(key)) {
            return new CmapSubtable[0];
        }

        SubtableEntry[] subtables = (SubtableEntry[]) ((List) subtablesByKey.get_Item(key)).toArray(new SubtableEntry[0]);
        List result_list = new List();
        for (SubtableEntry subTabs : subtables) {
            result_list.addItem(subTabs.subtable);
        }

        return (CmapSubtable[]) result_list.toArray(new CmapSubtable[0]);
    }

    /**
     * Order of preference is the best subtable, then any subtable, then an empty map; hmtx is only
     * passed through to the subtable's map builder.
     */
    public final GlyphMap getGlyphMap(HorizontalMetricsTable hmtx) {
        CmapSubtable subtable = getBestSubtable();
        if (subtable != null) {
            return subtable.buildCharMap(hmtx);
        }

        subtable = getFallbackSubtable();
        if (subtable != null) {
            return subtable.buildCharMap(hmtx);
        }

        return new GlyphMap(hasSymbolSubtable());
    }

    /**
     * Keeps platform 0 and 2 subtables and platform 3 ones with encoding 4 or 10 in the order
     * seen, and puts a platform 3 encoding 0 or 1 subtable at the front, which also stops both
     * loops. The first kept item wins: if the keys yield platform 0 encoding 3 and then platform 3
     * encoding 1, the result is the latter. Other platforms, such as 1, are never chosen here, and
     * null is returned when nothing was kept.
     */
    public final CmapSubtable getBestSubtable() {
        boolean done = false;
        List list = new List();
        Iterator keys = subtablesByKey.getKeys().iterator();
        try {
            while (!done && keys.hasNext()) {
                List subtables = (List) subtablesByKey.get_Item((String) keys.next());
                Iterator<SubtableEntry> subtable = subtables.iterator();
                try {
                    while (!done && subtable.hasNext()) {
                        CmapSubtable sub = subtable.next().subtable;
                        switch (sub.getPlatformId()) {
                            case 0:
                                list.addItem(sub);
                                break;

                            case 2:
                                list.addItem(sub);
                                break;
                            case 3:
                                // encodings 0 and 1 go first and end the search
                                if ((sub.getEncodingId() & 0xffff) == 0) {
                                    list.insertItem(0, sub);
                                    done = true;
                                } else if ((sub.getEncodingId() & 0xffff) == 1) {
                                    list.insertItem(0, sub);
                                    done = true;
                                } else if ((sub.getEncodingId() & 0xffff) == 10) {
                                    list.addItem(sub);
                                }
                                else if ((sub.getEncodingId() & 0xffff) == 4) {
                                    list.addItem(sub);
                                }
                                break;
                        }
                    }
                } finally {
                    if (TypeHelper.isInstanceOf(subtable, IDisposable.class)) {
                        ((IDisposable) subtable).dispose();
                    }
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(keys, IDisposable.class)) {
                ((IDisposable) keys).dispose();
            }
        }

        if (list.size() > 0) {
            return (CmapSubtable) list.get_Item(0);
        }

        return null;
    }

    /**
     * Returns the first entry of the first list the hashtable iteration reaches, whatever its
     * platform, or null when the map has no entries.
     */
    public final CmapSubtable getFallbackSubtable() {
        Iterator subtables = subtablesByKey.iterator();
        try {
            while (subtables.hasNext()) {
                DictionaryEntry entry = (DictionaryEntry) subtables.next();
                List subtable = (List) entry.getValue();
                if (subtable.size() != 0) {
                    return ((SubtableEntry) subtable.get_Item(0)).subtable;
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(subtables, IDisposable.class)) {
                ((IDisposable) subtables).dispose();
            }
        }

        return null;
    }

    /**
     * True when a platform 3 encoding 0 subtable was read; getGlyphMap uses this as the fallback
     * flag of an empty GlyphMap.
     */
    public final boolean hasSymbolSubtable() {
        return getSubtables(3, 0).length > 0;
    }

    /**
     * Joins the two ids through the keyFormat pattern, so each platform/encoding pair maps to one
     * hashtable key.
     */
    private String makeKey(int platformId, int encodingId) {
        return StringHelper.format(keyFormat, new Object[]{Integer.valueOf(platformId), Integer.valueOf(encodingId)});
    }

    public CmapTable(ReverseByteReader reader) {
        super();
        // Subtable offsets are relative to the start of the cmap table, so the position before the
        // header is kept.
        int startPos = (int) reader.getStream().getPosition();

        int version = reader.readReversedUnsignedShort();
        // Only cmap version 0 is accepted; anything else stops parsing with
        // InvalidOperationException.
        if ((version & 0xFFFF) != 0x0000) {
            throw new InvalidOperationException("Unexpected cmap table version.");
        }

        int subtableCount = reader.readReversedUnsignedShort() & 0xFFFF;
        int platformId, encodingId;
        for (int i = 0; i < subtableCount; i++) {
            platformId = reader.readReversedUnsignedShort();
            encodingId = reader.readReversedUnsignedShort();
            int offset = reader.readReversedInt();
            // The position after this encoding record is saved so the loop can return to the next
            // record after jumping to the subtable.
            int nextSubtableOffset = (int) reader.getStream().getPosition();
            reader.getStream().setPosition(startPos + offset);

            int subtableFormat = reader.readReversedUnsignedShort();
            if ((subtableFormat & 0xFFFF) > 0x0006) {
                // formats above 6 carry an extra 16-bit field after the format
                reader.readReversedUnsignedShort();
            }

            CmapSubtable subtable = null;
            // Only formats 2, 4, 6 and 10 produce a reader; any other format leaves subtable null
            // and the record is skipped, though the position is still restored below.
            switch (subtableFormat) {
                case 2:
                    subtable = new CmapFormat2(platformId, encodingId, this);
                    break;

                case 4:
                    if ((platformId & 0xFFFF) == 0 || ((platformId & 0xFFFF) == 3 && (((encodingId & 0xFFFF) == 0) || ((encodingId & 0xFFFF) == 1)))) // format 4 only for platform 0, or platform 3 with encoding 0 or 1
                    {
                        subtable = new CmapFormat4(platformId, encodingId, this);
                    }
                    break;

                case 6:
                    subtable = new CmapFormat6(platformId, encodingId, this);
                    break;

                case 10:
                    subtable = new CmapFormat12(platformId, encodingId, this);
                    break;
            }

            if (subtable != null) {
                // readSubtable continues from just after the format field, or after the extra
                // field for formats above 6.
                subtable.readSubtable(reader);
                // The entry's subtable field is then set to the object just read, so the stored
                // subtable is the one that parsed this record.
                SubtableEntry entry = new SubtableEntry(platformId, encodingId, subtableFormat & 0xFFFF, this);
                entry.subtable = subtable;
                String key = makeKey(platformId, encodingId);
                // Several records may share a platform/encoding pair; each is appended to the same
                // list in file order.
                if (!subtablesByKey.containsKey(key)) {
                    subtablesByKey.set_Item(key, new List());
                }

                List list = (List) subtablesByKey.get_Item(key);
                list.addItem(entry);
            }

            reader.getStream().setPosition(nextSubtableOffset);
        }

        // A table in which no record produced a subtable is rejected, so a constructed CmapTable
        // holds at least one subtable.
        if (subtablesByKey.size() == 0) {
            throw new InvalidOperationException("Cannot find a required cmap table.");
        }
    }
}
