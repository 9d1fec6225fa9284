/*
 * Holds the character-to-glyph maps of a font, grouped in a dictionary under a "platform_encoding"
 * key. Each key holds a list of entries that pair the two ids with a subtable. A table read from a
 * font is filled by readContents, which walks the encoding records and creates a reader per
 * subtable format. A table built in memory starts with three format-4 entries, receives mappings
 * through applyMapping and is written out by getTableData in sorted key order. getBestSubtable
 * picks one subtable by platform and encoding preference and caches it.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

/**
 Table for the maps of character codes to glyph indices 
*/
public class CmapTable extends FontTableEntry {
    /**
     * Pattern for dictionary keys: platform 3 and encoding 1 give "3_1".
     */
    private String keyFormat = "{0}_{1}";

    /**
     * A key can hold several entries, because both registerEntry and readContents append to the
     * list rather than replace it.
     */
    private Dictionary<String, List<CmapSubtableEntry>> subtablesByKey = new Dictionary<String, List<CmapSubtableEntry>>();

    /**
     * Set only by getBestSubtable, and only when it finds a candidate; nothing in this class
     * clears it.
     */
    private CmapSubtable cachedSubtable = null;

    public CmapTable(FontTables parent, TrueTypeFont font) {
        super(parent, font);
        // default platform/encoding pairs, all in format 4
        registerEntry(0, 3, 4);
        registerEntry(1, 0, 4);
        registerEntry(3, 1, 4);
    }

    /**
     Registers an entry with a new format 4 subtable for the given platform and encoding
     
     @param platformId The Id of platform.
     @param encodingId The Id of encoding.
     @param format Format stored in the entry.
    */
    public final void registerEntry(int platformId, int encodingId, int format) {
        // The ids are masked to 16 bits, so -1 becomes 65535; the entry constructor creates a
        // format-4 subtable, and the format argument is only stored on the entry.
        CmapSubtableEntry newEntry = new CmapSubtableEntry(platformId & 65535, encodingId & 65535, format, this);
        String key = this.formatKey(platformId & 65535, encodingId & 65535);
        // The list is created on the first use of a key, so later calls for the same pair add to
        // it.
        if (!subtablesByKey.containsKey(key)) {
            subtablesByKey.set_Item(key, new List<CmapSubtableEntry>());
        }

        subtablesByKey.get_Item(key).addItem(newEntry);
    }

    /**
     * Constructor for a table stored in a font source; no default entries are registered here, so
     * entries come from readContents.
     */
    public CmapTable(TableSource source, long checksum, long offset, long length) {
        super(source, checksum, offset, length);
    }

    /**
     Returns the subtables registered for the given coding
     
     @param platformId Id of platform
     @param encodingId Id of encoding
     @return Matching subtables, or an empty array if there are none
    */
    public final CmapSubtable[] getSubtables(int platformId, int encodingId) {
        // load is called before the dictionary is read, so any loading the base class does happens
        // first.
        this.load();
        // Unlike registerEntry, this does not mask the ids, so -1 forms the key "-1_0" rather than
        // "65535_0" and finds nothing.
        String key = this.formatKey(platformId, encodingId);
        if (!subtablesByKey.containsKey(key)) {
            return new CmapSubtable[0];
        }

        List<CmapSubtable> subtables = new List<CmapSubtable>();
        // Result order follows the order in which entries were registered or read for this key.
        for (CmapSubtableEntry ste : subtablesByKey.get_Item(key).toArray(new CmapSubtableEntry[0])) {
            subtables.addItem(ste.subtable);
        }

        return subtables.toArray(new CmapSubtable[0]);
    }

    /**
     Searches for a best encoding subtable; the result is cached
     
     @return Best encoding subtable
    */
    public final CmapSubtable getBestSubtable() {
        this.load();
        // A cached subtable is returned on every later call, even if entries were added after it
        // was chosen.
        if (cachedSubtable != null) {
            return cachedSubtable;
        }

        // Candidates in preference order: preferred subtables are inserted at the front, the rest
        // are appended, and element 0 wins.
        List<CmapSubtable> list = new List<CmapSubtable>();
        // Set when a subtable is found that ends the search at once; both loops test it after each
        // entry.
        boolean end = false;
        Iterator keys = subtablesByKey.getKeys().iterator();
        try {
            while (keys.hasNext()) {
                String key = (String) keys.next();
                Iterator entries = subtablesByKey.get_Item(key).iterator();
                try {
                    while (entries.hasNext()) {
                        CmapSubtable subtable = ((CmapSubtableEntry) entries.next()).subtable;
                        // If the entries are visited as 3_1 and then 0_4, the first is appended
                        // and the second inserted at the front, so 0_4 is chosen.
                        switch (subtable.getPlatformId()) {
                            case 0:
                                switch (subtable.getEncodingId()) {
                                    case 4:
                                        list.insertItem(0, subtable);
                                        break;

                                    default:
                                        list.addItem(subtable);
                                        break;

                                }

                                break;

                            // Platform 3 with encoding 0 or 10 goes to the front and stops the
                            // search; encodings 1 and 4 are appended, and other encodings are
                            // skipped.
                            case 3:

                                if ((subtable.getEncodingId() & 65535) == 0) {
                                    list.insertItem(0, subtable);
                                    end = true;
                                } else if ((subtable.getEncodingId() & 65535) == 1) {
                                    list.addItem(subtable);
                                } else if ((subtable.getEncodingId() & 65535) == 10) {
                                    list.insertItem(0, subtable);
                                    end = true;
                                } else if ((subtable.getEncodingId() & 65535) == 4) {
                                    list.addItem(subtable);
                                }

                                break;

                            // Platform 2 is always appended; other platforms, for example 1, never
                            // become candidates.
                            case 2:
                                list.addItem(subtable);
                                break;

                            default:
                                break;
                        }
                        if (end) {
                            break;
                        }

                    }
                } finally {
                    // The iterator is disposed if it implements IDisposable, and this also runs
                    // when the loop breaks early.
                    if (TypeHelper.isInstanceOf(entries, IDisposable.class)) {
                        ((IDisposable) entries).dispose();
                    }
                }
                if (end) {
                    break;
                }

            }
        } finally {
            if (TypeHelper.isInstanceOf(keys, IDisposable.class)) {
                ((IDisposable) keys).dispose();
            }
        }

        // With no candidate the cache stays null and null is returned, so the next call searches
        // again.
        if (list.size() > 0) {
            cachedSubtable = list.get_Item(0);
        }

        return cachedSubtable;
    }

    /**
     Reads structure values from font bytes
    */
    @Override
    public void readPayload(BigEndianReader reader) {
        super.readPayload(reader);
    }

    /**
     Reads the subtable records and subtables from font bytes
    */
    @Override
    public void readContents(BigEndianReader reader) {
        // Records are read only when the table is not in memory; an in-memory table keeps the
        // entries it registered.
        super.readContents(reader);
        if (!this.isInMemory()) {
            reader.seek(this.getTableOffset() & 4294967295L);
            // Skips the version field; the next field gives the number of encoding records.
            reader.readUInt16();
            int subtableCount = reader.readUInt16();
            // Each record is 8 bytes: platform id, encoding id and a 32-bit offset from the start
            // of the table.
            for (int i = 0; i < ((int) (subtableCount & 65535)); i++) {
                int platformId = reader.readUInt16();
                int encodingId = reader.readUInt16();
                long subtableOffset = reader.readUInt32();
                // The position after the record is restored at the end of each pass, so the jump
                // to the subtable does not break the reading of the next record.
                long saved = reader.getPosition();
                // Table offset plus subtable offset, wrapped to 32 bits; for example, 1000 plus 20
                // gives position 1020.
                reader.seek((this.getTableOffset() & 4294967295L) + (subtableOffset & 4294967295L) & 4294967295L);
                int format = reader.readUInt16();
                // For formats above 6, one more 16-bit field is read and discarded, so the
                // subtable reader starts 4 bytes past the subtable start rather than 2.
                if ((format & 65535) > 6) {
                    reader.readUInt16();
                }

                CmapSubtable subtable = null;
                // Formats 0, 2, 4, 6, 8, 10 and 12 each get their own subtable class; any other
                // format leaves subtable null, and the record is skipped.
                switch (format) {
                    case 0:
                        subtable = new ByteMap(platformId, encodingId, this);
                        break;

                    case 2:
                        subtable = new KernSubtable(platformId, encodingId, this);
                        break;

                    case 4:
                        subtable = new CmapFormat4(platformId, encodingId, this);
                        break;

                    case 6:
                        subtable = new IndexRangeTable(platformId, encodingId, this);
                        break;

                    case 8:
                        subtable = new Mixed16Subtable(platformId, encodingId, this);
                        break;

                    case 10:
                        subtable = new GlyphRangeTable(platformId, encodingId, this);
                        break;

                    case 12:
                        subtable = new RangeDeltaTable(platformId, encodingId, this);
                        break;

                    default:
                        break;
                }
                if (subtable != null) {
                    subtable.readSubtable(reader);
                    // The entry constructor creates a format-4 subtable, which is replaced here by
                    // the one just read.
                    CmapSubtableEntry entry = new CmapSubtableEntry(platformId, encodingId, format & 65535, this);
                    entry.subtable = subtable;
                    String key = this.formatKey(platformId, encodingId);
                    if (!subtablesByKey.containsKey(key)) {
                        subtablesByKey.set_Item(key, new List<CmapSubtableEntry>());
                    }

                    subtablesByKey.get_Item(key).addItem(entry);
                }

                reader.seek(saved);
            }
        }
    }

    /**
     Applies mapping between a Unicode code and a glyph index to the Unicode subtables
     
     @param unicodeChar The character code
     @param glyphIndex The glyph index
    */
    public final void applyMapping(int unicodeChar, int glyphIndex) {
        Iterator keys = subtablesByKey.getKeys().iterator();
        try {
            while (keys.hasNext()) {
                String key = (String) keys.next();
                Iterator entries = subtablesByKey.get_Item(key).iterator();
                try {
                    while (entries.hasNext()) {
                        CmapSubtableEntry entry = (CmapSubtableEntry) entries.next();
                        // Only the pairs 0/3, 1/0 and 3/1 receive the mapping; these are the three
                        // pairs the in-memory constructor registers, so a fresh table updates all
                        // of its default subtables.
                        if (((entry.platformId & 65535) == 0 && (entry.encodingId & 65535) == 3) || ((entry.platformId & 65535) == 1 && (entry.encodingId & 65535) == 0) || ((entry.platformId & 65535) == 3 && (entry.encodingId & 65535) == 1)) {
                            entry.subtable.setCode(unicodeChar, glyphIndex);
                        }

                    }
                } finally {
                    if (TypeHelper.isInstanceOf(entries, IDisposable.class)) {
                        ((IDisposable) entries).dispose();
                    }
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(keys, IDisposable.class)) {
                ((IDisposable) keys).dispose();
            }
        }
    }

    /**
     Builds cmap table data from the registered subtables when the table is held in memory
    */
    @Override
    public void getTableData(byte[][] bytes, long[] offsets, long[] sum) {
        // Only an in-memory table is re-encoded from its entries; otherwise the base class
        // supplies the table data.
        if (isInMemory()) {
            MemoryStream2 stream = new MemoryStream2();
            try {
                BinaryWriter2 writer = new BinaryWriter2(stream, true);
                try {
                    List<CmapSubtableEntry> entryList = new List<CmapSubtableEntry>();
                    // Entries are copied into a sorted list so that output follows key string
                    // order; for example, "0_3" comes before "1_0", which comes before "3_1".
                    SortedList<String, List<CmapSubtableEntry>> sorted = new SortedList<String, List<CmapSubtableEntry>>();
                    Iterator keys = subtablesByKey.getKeys().iterator();
                    try {
                        while (keys.hasNext()) {
                            String k = (String) keys.next();
                            sorted.addItem(k, new List<CmapSubtableEntry>());
                            Iterator values = subtablesByKey.get_Item(k).iterator();
                            try {
                                while (values.hasNext()) {
                                    sorted.get_Item(k).addItem((CmapSubtableEntry) values.next());
                                }
                            } finally {
                                if (TypeHelper.isInstanceOf(values, IDisposable.class)) {
                                    ((IDisposable) values).dispose();
                                }
                            }
                        }
                    } finally {
                        if (TypeHelper.isInstanceOf(keys, IDisposable.class)) {
                            ((IDisposable) keys).dispose();
                        }
                    }

                    Iterator sortedKeys = sorted.getKeys().iterator();
                    try {
                        while (sortedKeys.hasNext()) {
                            for (CmapSubtableEntry e : sorted.get_Item((String) sortedKeys.next()).toArray(new CmapSubtableEntry[0])) {
                                entryList.addItem(e);
                            }
                        }
                    } finally {
                        if (TypeHelper.isInstanceOf(sortedKeys, IDisposable.class)) {
                            ((IDisposable) sortedKeys).dispose();
                        }
                    }

                    CmapSubtableEntry[] entries = entryList.toArray(new CmapSubtableEntry[0]);
                    // Header: version 0, then the number of encoding records.
                    writer.writeUInt16(0);
                    writer.writeUInt16(entries.length & 65535);
                    int lastHeaderSize = 0;
                    // Each subtable is encoded before its record is written, because its length
                    // sets the offset of the next subtable.
                    for (int i = 0; i < entries.length; i++) {
                        entries[i].encodeSubtable();
                        writer.writeUInt16(entries[i].platformId);
                        writer.writeUInt16(entries[i].encodingId);
                        // Offsets count from the table start: 4 header bytes, plus 8 bytes per
                        // record, plus the lengths of earlier subtables. With three records and a
                        // first subtable of 262 bytes, the first two offsets are 28 and 290.
                        writer.writeUInt32Unsigned((4 + (entries.length * 8) + lastHeaderSize) & 4294967295L);
                        lastHeaderSize += (int) entries[i].length;
                    }

                    // Subtable bodies follow all the records, in the same order as their offsets.
                    for (int j = 0; j < entries.length; j++) {
                        writer.writeBytes(entries[j].data);
                    }

                    // The finished stream and the output arrays are passed to readPadded to
                    // produce the result.
                    this.readPadded(writer, stream, bytes, offsets, sum);
                } finally {
                    // The writer is disposed before the stream it writes to.
                    if (writer != null) {
                        writer.dispose();
                    }

                }
            } finally {
                if (stream != null) {
                    stream.dispose();
                }

            }
        } else {
            super.getTableData(bytes, offsets, sum);
        }
    }

    /**
     * Builds the key from the ids exactly as given; callers decide whether to mask them first.
     */
    private String formatKey(int firstId, int secondId) {
        return StringHelper.format(keyFormat, new Object[]
                {
                        firstId, secondId
                });
    }

    /**
     * Links one platform/encoding pair to a subtable and holds its encoded bytes and length, which
     * getTableData uses to compute offsets.
     */
    private static class CmapSubtableEntry {
        public CmapSubtable subtable;

        public int encodingId;

        public int platformId;

        public int format;

        public byte[] data;

        public long length;

        public CmapSubtableEntry(int platformId, int encodingId, int format, CmapTable parent) {
            this.platformId = platformId;
            this.encodingId = encodingId;
            this.format = format;
            this.subtable = new CmapFormat4(platformId, encodingId, parent);
        }

        /**
         * Single-element arrays act as out parameters, so getEmptyData can replace both the bytes
         * and the length; the new values are then copied back into the fields.
         */
        public final void encodeSubtable() {
            byte[][] data = new byte[][]{this.data};
            long[] length = new long[]{this.length};
            subtable.getEmptyData(data, length);
            this.data = data[0];
            this.length = length[0];
        }
    }
}
