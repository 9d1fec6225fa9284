/*
 * Holds a character-to-glyph mapping as subtables grouped by platform and encoding id. The table
 * is either parsed in readBody when isFromFont() is false, or seeded by the TrueTypeFont
 * constructor with three format 4 subtables. Entries live in subtableMap under a key built from
 * the two ids, each key holding a list of SubtableEntry objects that pair the ids with a
 * CmapSubtable. The getters call load() before reading the map. relocate adds a code-to-glyph
 * mapping to three fixed pairs, and write serializes each subtable and lays out header, records
 * and subtable bytes with matching offsets.
 */
package com.belvovio.signature.internal.c.a.a.g.tables;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryReader;
import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryWriter;
import com.belvovio.signature.internal.font.cmap.CmapSubtable;
import com.belvovio.signature.internal.font.cmap.Format0Table;
import com.belvovio.signature.internal.font.cmap.Format10Table;
import com.belvovio.signature.internal.font.cmap.Format12Table;
import com.belvovio.signature.internal.font.cmap.Format2Table;
import com.belvovio.signature.internal.font.cmap.Format4Table;
import com.belvovio.signature.internal.font.cmap.Format6Table;
import com.belvovio.signature.internal.core.lib.common.platform.cmap.Format8Table;
import com.belvovio.signature.internal.imaging.codec.collections.FontIndex;
import com.belvovio.signature.internal.imaging.codec.collections.ItemList;
import com.belvovio.signature.internal.imaging.codec.collections.ObjectCache;
import com.belvovio.signature.internal.c.a.a.g.fontsubset.TrueTypeFont;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.render.RenderContext2;
import com.belvovio.signature.internal.io2.MemoryStream2;

import java.util.Iterator;

public class CmapTable extends FontTable {

    /**
     * Platform and encoding ids shared by table entries; subclasses add the payload.
     */
    public static abstract class EntryBase {
        public int platformId;
        public int encodingId;

        public EntryBase(int platform, int encoding) {
            platformId = platform;
            encodingId = encoding;
        }

    }

    /**
     * One record of the table: the ids, the format number, the subtable object and, once encode
     * has run, its serialized bytes and byte count.
     */
    private static class SubtableEntry extends EntryBase {
        public int format;

        public byte[] data;

        public long length;

        public CmapSubtable subtable;

        public SubtableEntry(int platform, int encoding, int format, CmapTable table) {
            super(platform, encoding);
            this.format = format;
            // The subtable always starts as a Format4Table whatever format is passed; readBody
            // replaces it with the object it parsed.
            subtable = new Format4Table(platform, encoding, table);
        }

        public final void encode() {
            // serialize returns its bytes and length through one-element arrays, so the fields are
            // wrapped here and copied back afterwards; write depends on length being set by this
            // call before it computes the next offset.
            byte[][] dataHolder = {data};
            long[] lengthHolder = {length};
            subtable.serialize(dataHolder, lengthHolder);
            data = dataHolder[0];
            length = lengthHolder[0];

        }

    }

    /**
     * Pattern given to StringUtils.format in formatKey, with the platform id and encoding id as
     * its two arguments.
     */
    private String keyFormat = "{0}_{1}";

    /**
     * Maps each platform and encoding key to an ItemList of SubtableEntry; several entries may
     * share one key.
     */
    private FontIndex subtableMap = new FontIndex();

    /**
     * Result kept by getCombinedSubtable once a candidate has been found.
     */
    private CmapSubtable combinedSubtable = null;

    public CmapTable(FontTables owner, TrueTypeFont font) {
        super(owner, font);
        // Seeds the pairs (0,3), (1,0) and (3,1), all format 4, which are exactly the pairs
        // relocate adds mappings to.
        addSubtable(0, 3, 4);
        addSubtable(1, 0, 4);
        addSubtable(3, 1, 4);
    }

    public final void addSubtable(int platformID, int encodingID, int format) {
        // Ids are masked to 16 bits, so a negative int such as -1 becomes 65535 in both the entry
        // and its key.
        SubtableEntry entry = new SubtableEntry(platformID & 0xffff, encodingID & 0xffff, format, this);
        String key = formatKey(platformID & 0xffff, encodingID & 0xffff);
        // The first entry for a key creates its list; later entries with the same ids are
        // appended, not replaced.
        if (!subtableMap.containsKey(key)) {
            subtableMap.put(key, new ItemList());
        }
        ((ItemList) subtableMap.get(key)).addItem(entry);
    }

    /**
     * The map starts empty here and is filled by readBody.
     */
    public CmapTable(RenderContext2 renderContext, long length, long offset, long size) {
        super(renderContext, length, offset, size);
    }

    /**
     * Returns the subtables stored for one pair in insertion order, or an empty array when the
     * pair has none; unlike addSubtable, the ids are not masked before the key is built.
     */
    public final CmapSubtable[] getSubtables(int platformID, int encodingID) {
        load();
        String key = formatKey(platformID, encodingID);
        if (!subtableMap.containsKey(key)) {
            return new CmapSubtable[0];
        }

        SubtableEntry[] subTables = TypeUtils.cast(((ItemList) subtableMap.get(key))
                .toTypedArray(TypeUtils.typeOf(SubtableEntry.class)), SubtableEntry[].class);

        ItemList subTables1 = new ItemList();
        for (SubtableEntry entry : subTables) {
            subTables1.addItem(entry.subtable);
        }

        return TypeUtils.cast(subTables1.toTypedArray(TypeUtils.typeOf(CmapSubtable.class)),
                CmapSubtable[].class);
    }

    /**
     * Chooses one subtable as the main mapping. Entries are scanned key by key; preferred ones are
     * inserted at the front of a candidate list, others appended, and the first element wins.
     * Platform 0 with encoding 4 goes to the front and other platform 0 entries are appended,
     * platform 2 is appended, platform 3 encodings 0 and 10 go to the front and stop the scan,
     * encodings 1 and 4 are appended, and platform 1 or any other pair is ignored.
     */
    public final CmapSubtable getCombinedSubtable() {
        load();
        // The cache is filled only when a candidate was found, so a table with no usable pair is
        // rescanned on every call and returns null.
        if (combinedSubtable != null) {
            return combinedSubtable;
        }
        ItemList list = new ItemList();
        boolean foundPreferred = false;
        Iterator<String> keyIterator = subtableMap.getKeys().getEnumerator();
        try {
            while (keyIterator.hasNext() && !foundPreferred) {
                String pair = keyIterator.next();
                Iterator<SubtableEntry> entryIterator = ((ItemList) subtableMap.get(pair)).getEnumerator();
                try {
                    while (entryIterator.hasNext() && !foundPreferred) {
                        SubtableEntry entry = entryIterator.next();
                        CmapSubtable subtable = entry.subtable;
                        switch (subtable.getPlatformId()) {
                            case 0:
                                switch (subtable.getEncodingId()) {
                                    case 4:
                                        // Example: if (3,1) was appended and then (0,4) is
                                        // inserted at index 0, the list is [(0,4),(3,1)] and (0,4)
                                        // is chosen; a later front insert would displace it.
                                        list.insertItem(0, subtable);
                                        break;
                                    default:
                                        list.addItem(subtable);
                                        break;
                                }
                                break;
                            case 2:
                                list.addItem(subtable);
                                break;
                            case 3:
                                if ((subtable.getEncodingId() & 0xffff) == 0) {
                                    list.insertItem(0, subtable);
                                    // The flag ends both loops after this entry, so nothing
                                    // scanned later can take index 0.
                                    foundPreferred = true;
                                } else if ((subtable.getEncodingId() & 0xffff) == 1) {
                                    list.addItem(subtable);
                                } else if ((subtable.getEncodingId() & 0xffff) == 10) {
                                    list.insertItem(0, subtable);
                                    foundPreferred = true;
                                } else if ((subtable.getEncodingId() & 0xffff) == 4) {
                                    list.addItem(subtable);
                                }
                                break;
                        }
                    }
                } finally {
                    // Iterators are disposed only when they implement Disposable; the same check
                    // guards every loop over a map in this class.
                    if (TypeUtils.isInstanceOf(entryIterator, Disposable.class)) {
                        ((Disposable) entryIterator).dispose();
                    }
                }
            }
        } finally {
            if (TypeUtils.isInstanceOf(keyIterator, Disposable.class)) {
                ((Disposable) keyIterator).dispose();
            }
        }

        if (list.size() > 0) {
            this.combinedSubtable = (CmapSubtable) list.get_Item(0);
        }
        return this.combinedSubtable;
    }


    @Override
    public void read(BinaryReader binaryReader) {
        super.read(binaryReader);
    }


    @Override
    void readBody(BinaryReader reader) {
        super.readBody(reader);
        // Parsing happens only when isFromFont() is false; otherwise the entries added through
        // addSubtable stay as they are.
        if (!isFromFont()) {
            // Header layout: a 16-bit value that is skipped, the record count, then one 8-byte
            // record per subtable holding platform, encoding and a 32-bit offset from the start of
            // this table.
            reader.setPosition(getOffset() & 0xffffffffL);
            reader.readUInt16();
            int totalSubtables = reader.readUInt16();
            for (int i = 0; i < (totalSubtables & 0xffff); i++) {
                int platform = reader.readUInt16();
                int encoding = reader.readUInt16();
                long subOffset = reader.readUInt32();

                // Remember where the next record begins, since reading the subtable moves the
                // reader elsewhere.
                long nextTable = reader.getPosition();

                // Table offset plus record offset, kept within unsigned 32 bits; for a table at
                // 1000 whose record says 20, the subtable is read from 1020.
                reader.setPosition((getOffset() & 0xffffffffL) + (subOffset & 0xffffffffL)
                        & 0xffffffffL);
                int subFormat = reader.readUInt16();
                // formats above 6 carry an extra 16-bit field before the length
                if ((subFormat & 0xffff) > 6)
                    reader.readUInt16();
                CmapSubtable subtable = null;
                // A format with no case here leaves subtable null, and that record is skipped
                // without creating an entry.
                switch (subFormat) {
                    case 0:
                        subtable = new Format0Table(platform, encoding, this);
                        break;
                    case 2:
                        subtable = new Format2Table(platform, encoding, this);
                        break;
                    case 4:
                        subtable = new Format4Table(platform, encoding, this);
                        break;
                    case 6:
                        subtable = new Format6Table(platform, encoding, this);
                        break;
                    case 8:
                        subtable = new Format8Table(platform, encoding, this);
                        break;
                    case 10:
                        subtable = new Format10Table(platform, encoding, this);
                        break;
                    case 12:
                        subtable = new Format12Table(platform, encoding, this);
                        break;
                }
                if (subtable != null) {
                    // The subtable reads from just after its format field, or after the extra
                    // field for formats above 6.
                    subtable.read(reader);
                    // The entry's constructor builds a Format4Table, which is replaced at once by
                    // the parsed subtable.
                    SubtableEntry entry = new SubtableEntry(platform, encoding, subFormat & 0xffff, this);
                    entry.subtable = subtable;
                    String key = formatKey(platform, encoding);
                    if (!subtableMap.containsKey(key)) {
                        subtableMap.put(key, new ItemList());
                    }
                    ((ItemList) subtableMap.get(key)).addItem(entry);
                }
                // Return to the record array so the loop reads the next 8-byte record.
                reader.setPosition(nextTable);
            }
        }
    }

    /**
     * Adds the code to glyphID mapping to every entry whose pair is (0,3), (1,0) or (3,1); entries
     * under any other pair are left unchanged.
     */
    public final void relocate(int code, int glyphID) {
        Iterator<String> keyIterator = subtableMap.getKeys().getEnumerator();
        try {
            while (keyIterator.hasNext()) {
                String pair = keyIterator.next();
                Iterator<SubtableEntry> entryIterator = ((ItemList) subtableMap.get(pair)).getEnumerator();
                try {
                    while (entryIterator.hasNext()) {
                        SubtableEntry entry = entryIterator.next();
                        if (((entry.platformId & 0xffff) == 0 && (entry.encodingId & 0xffff) == 3)
                                || ((entry.platformId & 0xffff) == 1 && (entry.encodingId & 0xffff) == 0)
                                || ((entry.platformId & 0xffff) == 3 && (entry.encodingId & 0xffff) == 1)) {
                            entry.subtable.addMapping(code, glyphID);
                        }
                    }
                } finally {
                    if (TypeUtils.isInstanceOf(entryIterator, Disposable.class)) {
                        ((Disposable) entryIterator).dispose();
                    }
                }
            }
        } finally {
            if (TypeUtils.isInstanceOf(keyIterator, Disposable.class)) {
                ((Disposable) keyIterator).dispose();
            }
        }
    }

    @Override
    public void write(byte[][] data, long[] length, long[] lengths) {
        // When isFromFont() is true the table is rebuilt from its entries; otherwise the base
        // class writes it.
        if (isFromFont()) {
            MemoryStream2 memory = new MemoryStream2();
            try {
                BinaryWriter writer = new BinaryWriter(memory, true);
                try {
                    ItemList list = new ItemList();
                    ObjectCache cache = new ObjectCache();
                    Iterator<String> keyIterator = subtableMap.getKeys().getEnumerator();
                    try {
                        while (keyIterator.hasNext()) {
                            String pair = keyIterator.next();
                            Iterator<SubtableEntry> entryIterator = ((ItemList) subtableMap.get(pair)).getEnumerator();
                            try {
                                while (entryIterator.hasNext()) {
                                    SubtableEntry entry = entryIterator.next();
                                    // Each entry is stored in the cache under its pair key; the
                                    // list below is then built with one lookup per cache key, so
                                    // the output holds one subtable per key.
                                    cache.set(pair, entry);
                                }
                            } finally {
                                if (TypeUtils.isInstanceOf(entryIterator, Disposable.class)) {
                                    ((Disposable) entryIterator).dispose();
                                }
                            }
                        }
                    } finally {
                        if (TypeUtils.isInstanceOf(keyIterator, Disposable.class)) {
                            ((Disposable) keyIterator).dispose();
                        }
                    }


                    Iterator<String> cacheKeyIterator = cache.getKeys().getEnumerator();
                    try {
                        while (cacheKeyIterator.hasNext()) {
                            String pair = cacheKeyIterator.next();
                            list.addItem(((SubtableEntry) cache.get(pair)));
                        }
                    } finally {
                        if (TypeUtils.isInstanceOf(cacheKeyIterator, Disposable.class)) {
                            ((Disposable) cacheKeyIterator).dispose();
                        }
                    }
                    SubtableEntry[] subtables = TypeUtils.cast(list.toTypedArray(TypeUtils.typeOf(SubtableEntry.class)),
                            SubtableEntry[].class);

                    // Header: a zero value followed by the number of records.
                    writer.writeUShort(0);
                    writer.writeUShort(subtables.length & 0xffff);
                    int offset = 0;
                    for (int i = 0; i < subtables.length; i++) {
                        // encode must run before the offset is advanced, because it sets the
                        // length the next offset depends on.
                        subtables[i].encode();
                        writer.writeUShort(subtables[i].platformId);
                        writer.writeUShort(subtables[i].encodingId);
                        // Offsets count from the start of the table: 4 header bytes, 8 bytes per
                        // record, then the lengths of earlier subtables. With three subtables of
                        // 100, 200 and 300 bytes the offsets are 28, 128 and 328.
                        writer.writeLongAsUInt32(4 + (subtables.length * 8) + offset & 0xffffffffL);
                        offset += ((int) subtables[i].length);
                    }

                    // write the subtables
                    for (int i = 0; i < subtables.length; i++) {
                        // Blocks go out in the same order as the records, so each lands at the
                        // offset computed above.
                        writer.writeBytes(subtables[i].data);
                    }
                    finish(writer, memory, data, length, lengths);
                } finally {
                    if (writer != null) {
                        writer.dispose();
                    }
                }
            } finally {
                if (memory != null) {
                    memory.dispose();
                }
            }
        } else {
            super.write(data, length, lengths);
        }
    }

    /**
     * Builds the key that groups entries with the same platform and encoding id in subtableMap.
     */
    private String formatKey(int platformID, int encodingID) {
        return StringUtils.format(keyFormat,
                new Object[]{Integer.valueOf(platformID), Integer.valueOf(encodingID)});
    }
}
