/*
 * Parses a cmap table from a reader positioned at the table start. It keeps each subtable whose
 * format and platform it accepts, grouped under a "platform_encoding" string key in a FontIndex
 * that maps each key to an ItemList2 of SubtableRecord. getSubtables returns all subtables for one
 * key, getBestSubtable ranks them by platform and encoding, and createCharMap falls back to the
 * first stored subtable. The constructor throws when nothing usable was parsed, so a built table
 * holds at least one record.
 */
package com.belvovio.signature.internal.font;

import com.belvovio.signature.internal.components.engine.core.system.cmap.CmapFormat12;
import com.belvovio.signature.internal.components.engine.core.system.cmap.CmapFormat2;
import com.belvovio.signature.internal.components.engine.core.system.cmap.CmapFormat4;
import com.belvovio.signature.internal.components.engine.core.system.cmap.CmapFormat6;
import com.belvovio.signature.internal.components.engine.core.system.cmap.CmapSubtable;
import com.belvovio.signature.internal.imaging.codec.collections.FontIndex;
import com.belvovio.signature.internal.collections.KeyCollection;
import com.belvovio.signature.internal.collections.KeyValuePair;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.a.g.datautil.LittleEndianReader;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

public class CmapTable extends FontObject
{
    /**
     * Pairs a parsed subtable with the platform, encoding and format it was read under.
     */
    private static class SubtableRecord
    {
        public int platformId;
        public int encodingId;
        public int format;
        public CmapSubtable subtable;

        /**
         * The constructor fills subtable with a fresh CmapFormat4; the table constructor replaces
         * it with the parsed subtable right after.
         */
        public SubtableRecord(int platformId, int encodingId, int format, FontObject contendingFont)
        {
            this.platformId = platformId;
            this.encodingId = encodingId;
            this.format = format;
            this.subtable = new CmapFormat4(platformId, encodingId, contendingFont);
        }
    }

    /**
     * Maps each key from makeKey to an ItemList2 of SubtableRecord, kept in the order the records
     * were read.
     */
    private FontIndex subtables;
    private String keyFormat = "{0}_{1}";

    /**
     * With the pattern "{0}_{1}", platform 3 and encoding 1 give the key "3_1", so all records for
     * the same pair share one list.
     */
    private String makeKey(int platformId, int encodingId)
    {
        return StringUtils.format(keyFormat, new Object[]{platformId, encodingId});
    }

    /**
     * Returns an empty array, not null, for a pair with no parsed subtable; otherwise copies the
     * subtables out of the records in stored order.
     */
    public CmapSubtable[] getSubtables(int platformId, int encodingId)
    {
        String key = makeKey(platformId, encodingId);
        if (!subtables.containsKey(key))
        {
            return new CmapSubtable[0];
        }
        SubtableRecord[] subtableRecords = (SubtableRecord[]) ((ItemList2) subtables.get(key)).toArray(new SubtableRecord[0]);
        @SuppressWarnings({"unchecked"})
        ItemList2<CmapSubtable> result = new ItemList2<CmapSubtable>();
        for (SubtableRecord r : subtableRecords)
        {
            result.addItem(r.subtable);
        }
        return (CmapSubtable[]) result.toArray(new CmapSubtable[0]);
    }

    public CmapTable(LittleEndianReader reader)
    {
        subtables = new FontIndex();

        // Subtable offsets are relative to the table start, so the start position is saved before
        // the header is read.
        int pos = (int)reader.getStream().getPosition();
        int version = TypeUtils.castToInt(reader.readUInt16(), 8);
        if (version != 0)
            throw (new InvalidOperationException("Unexpected cmap table version."));
        int subtableCount = TypeUtils.castToInt(reader.readUInt16(), 8);
        for (int i = 0; i < subtableCount; i++)
        {
            int platformId = reader.readUInt16();
            int encodingId = reader.readUInt16();
            int offset = reader.readInt32();
            // Rejects negative offsets and those whose sum with the start would pass
            // Integer.MAX_VALUE, because that sum is cast to int for setPosition.
            if (offset < 0 || (long) pos + offset > Integer.MAX_VALUE)
                throw (new InvalidOperationException("Unexpected cmap subtable offset."));
            // Saves the position of the next encoding record so the loop can come back to it after
            // reading the subtable body.
            int bpos = (int)reader.getStream().getPosition();
            reader.getStream().setPosition(pos + offset);
            int format = reader.readUInt16();
            // Formats above 6 carry a reserved 16-bit field after the format word, and it is read
            // here so that parse starts after it.
            if (TypeUtils.unboxToInt(format, 8) > 6)
                reader.readUInt16(); //skip 2 bytes of reserved field
            CmapSubtable subtable = null;
            // Formats not listed here leave subtable null and are skipped without error.
            switch (format)
            {
                case 2:
                    subtable = new CmapFormat2(platformId, encodingId, this);
                    break;
                case 4:
                    // Because && binds tighter than ||, format 4 is accepted for platform 0 with
                    // any encoding, or for platform 3 with encoding 0 or 1; platform 3 with
                    // encoding 10 is skipped.
                    if (TypeUtils.unboxToInt(platformId, 8) == 0 ||
                        TypeUtils.unboxToInt(platformId, 8) == 3 &&
                        (TypeUtils.unboxToInt(encodingId, 8) == 1 || TypeUtils.unboxToInt(encodingId, 8) == 0)) //expects unicode or symbol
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
            if (subtable != null)
            {
                // parse reads from the current position, which is just past the format word and
                // any reserved field.
                subtable.parse(reader);

                SubtableRecord rc = new SubtableRecord(platformId, encodingId, TypeUtils.castToInt(format, 8), this);
                rc.subtable = subtable;
                String key = makeKey(platformId, encodingId);
                if (!subtables.containsKey(key))
                {
                    subtables.put(key, new ItemList2<SubtableRecord>());
                }
                ((ItemList2) subtables.get(key)).addItem(rc);
            }
            // The record position is restored whether or not the subtable was kept, so the next
            // iteration reads the next encoding record.
            reader.getStream().setPosition(bpos);
        }
        // Also thrown when records were present but none had an accepted format and platform.
        if (subtables.size() == 0)
            throw (new InvalidOperationException("Cannot find a required cmap table."));
    }

    /**
     * True only when a subtable was stored under the key "3_0".
     */
    public boolean hasUnicodeCmap()
    {
        return getSubtables(3, 0).length > 0;
    }

    /**
     * Tries the ranked subtable first, then the first stored one; the empty GlyphMap is built only
     * when both lookups return null.
     */
    GlyphMap createCharMap(HorizontalMetrics horzMetrics)
    {
        CmapSubtable sst = getBestSubtable();
        if (sst != null)
            return sst.buildGlyphList(horzMetrics);
        sst = getFirstSubtable();
        if (sst != null)
            return sst.buildGlyphList(horzMetrics);
        return new GlyphMap(hasUnicodeCmap());
    }

    /**
     * Walks the keys in the FontIndex's order. Platform 0 and 2 subtables, and platform 3
     * subtables with encoding 10 or 4, are appended to the candidates. A platform 3 subtable with
     * encoding 0 or 1 goes to the front and stops both loops. For example, keys "0_3" then "3_1"
     * yield the 3_1 subtable, while "0_3" then "3_10" yield the 0_3 one. Other platforms are never
     * collected, so the result can be null.
     */
    public CmapSubtable getBestSubtable()
    {
        ItemList2<CmapSubtable> candidates = new ItemList2<CmapSubtable>();
        boolean exit = false;

        for (String key : (KeyCollection<String>) subtables.getKeys())
        {
            Iterator<SubtableRecord> it = ((ItemList2) subtables.get(key)).getIterator();
            try
            {
                while (it.hasNext())
                {
                    SubtableRecord rc = it.next();
                    CmapSubtable cs = rc.subtable;
                    switch (cs.getPlatformId())
                    {
                        case 0:
                            candidates.addItem(cs);
                            break;
                        case 2:
                            candidates.addItem(cs);
                            break;
                        case 3:
                            // Encodings 0 and 1 take precedence and end the search.
                            int enc = cs.getEncodingId() & 0xFFFF;
                            if (enc == 0)
                            {
                                candidates.insertItem(0, cs);
                                exit = true;
                            }
                            else if (enc == 1)
                            {
                                candidates.insertItem(0, cs);
                                exit = true;
                            }
                            else if (enc == 10)
                            {
                                candidates.addItem(cs);
                            }
                            else if (enc == 4)
                            {
                                candidates.addItem(cs);
                            }
                            break;
                    }
                    if (exit)
                        break;
                }
            }
            finally
            {
                // An iterator that implements Disposable is released even when the loop ends early
                // through break.
                if (TypeUtils.isInstanceOf(it, Disposable.class))
                    ((Disposable) it).dispose();
            }
            if (exit)
                break;
        }
        if (candidates.size() > 0)
            return candidates.get_Item(0);
        else
            return null;
    }

    /**
     * Returns the subtable of the first record in the first non-empty list, in the index's entry
     * order, or null when every list is empty.
     */
    public CmapSubtable getFirstSubtable()
    {
        Iterator it = subtables.entryIterator();
        try
        {
            while (it.hasNext())
            {
                ItemList2 records = (ItemList2) ((KeyValuePair) it.next()).getValue();
                if (records.size() == 0)
                    continue;
                return ((SubtableRecord) records.get_Item(0)).subtable;
            }
            return null;
        }
        finally
        {
            if (TypeUtils.isInstanceOf(it, Disposable.class))
                ((Disposable) it).dispose();
        }
    }
}
