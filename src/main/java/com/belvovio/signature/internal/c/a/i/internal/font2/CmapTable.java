/*
 * Reads a cmap table into subtables grouped by platform and encoding id, picks a preferred
 * subtable for mapping characters to glyphs, and writes that single subtable back out. The
 * constructor walks the encoding records, jumps to each subtable relative to the table start,
 * reads the supported formats, and stores them in tablesByKey under keys from makeKey.
 * getPreferredSubtable drives mapCharacters, ensureUnicodeSubtable and writeTable. writeTable
 * locates the stored entry with findEntryFor and serializes it through CmapEntry.
 */
package com.belvovio.signature.internal.c.a.i.internal.font2;

import com.belvovio.signature.internal.ported.dotnet.core.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.cmap.CmapFormat2;
import com.belvovio.signature.internal.ported.dotnet.core.internal.cmap.CmapFormat4;
import com.belvovio.signature.internal.c.a.i.internal.cmap.CmapFormat6;
import com.belvovio.signature.internal.c.a.i.internal.cmap.CmapRangeTable;
import com.belvovio.signature.internal.c.a.i.internal.cmap.CmapSubtable;
import com.belvovio.signature.internal.collections6.DictionaryEntry2;
import com.belvovio.signature.internal.collections6.HashTable;
import com.belvovio.signature.internal.collections6.ICollection2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.support.io.BinaryReader;
import com.belvovio.signature.internal.support.io.BinaryWriter;
import com.belvovio.signature.internal.support.io.SortedPairList;
import com.belvovio.signature.internal.ported.dotnet.core.system.IDisposable;
import com.belvovio.signature.internal.ported.dotnet.core.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.util.Iterator;

public class CmapTable extends FontTable {
    /**
     * Pairs a subtable with the ids for its encoding record. After serialize, it also holds the
     * encoded bytes and their length.
     */
    private static class CmapEntry {
        private final int platformId;
        private final int encodingId;
        private byte[] data;
        private long length;
        private CmapSubtable subtable;

        public CmapEntry(int platformId, int encodingId, FontTable table) {
            this.platformId = platformId;
            this.encodingId = encodingId;
            // A Format 4 subtable is created here, but both callers in this class replace it with
            // their own subtable right after construction.
            this.subtable = new CmapFormat4(platformId, encodingId, table);
        }

        /**
         * Writes the subtable to an in-memory stream and keeps the resulting bytes. data and
         * length stay unset until this runs, so writeTable calls it before using either. The
         * stream is disposed even if writing fails.
         */
        public void serialize() {
            MemoryStream outStream = new MemoryStream();
            try {
                BinaryWriter writer = new BinaryWriter(outStream);
                this.subtable.write(writer);
                outStream.flush();
                outStream.setPosition(0);
                this.data = outStream.toArray();
                this.length = (long) this.data.length;
            } finally {
                outStream.dispose();
            }
        }
    }

    public static final int PLATFORM_UNICODE = 0;
    public static final int PLATFORM_MACINTOSH = 1;
    public static final int PLATFORM_MICROSOFT = 3;
    public static final int ENCODING_DEFAULT = 0;
    public static final int ENCODING_UNICODE_11 = 1;
    public static final int FORMAT_10 = 10;
    public static final int FORMAT_0 = 0;
    public static final int FORMAT_2 = 1;
    public static final int FORMAT_4 = 2;
    public static final int FORMAT_6 = 3;
    public static final int LANGUAGE_SEGMENT_LIMIT = 25;
    public static final int LANGUAGE_ENGLISH_US = 1033;
    private static final String KEY_FORMAT = "{0}_{1}";
    /**
     * Maps each platform and encoding key to a List of CmapEntry objects, so one key can hold
     * several subtables.
     */
    private final HashTable tablesByKey = new HashTable();

    public CmapTable(BinaryReader reader) {
        Stream stream = reader.getBaseStream();
        // Subtable offsets in the encoding records are relative to this position, the start of the
        // cmap table.
        long cmapOffset = stream.getPosition();
        if (reader.readUInt32() != 0) {
            throw new InvalidOperationException("Unexpected cmap table version.");
        } else {
            int numTables = reader.readUInt32();

            for (int i = 0; i < numTables; ++i) {
                int platformId = reader.readUInt32();
                int encodingId = reader.readUInt32();
                long offset = reader.readInt32();
                // The directory position is saved so that, after jumping to a subtable, the loop
                // can come back and read the next record.
                int currentPos = (int) stream.getPosition();
                stream.setPosition(cmapOffset + offset);
                int format = reader.readUInt32();
                // For format numbers above 6, one more value is read after the format before the
                // subtable body.
                if (format > 6) {
                    reader.readUInt32();
                }

                CmapSubtable table = null;
                // Formats 2, 4, 6 and 10 are read; any other format leaves table null and the
                // record is skipped. Format 6 maps to CmapRangeTable and format 10 to CmapFormat6.
                switch (format) {
                    case 2:
                        table = new CmapFormat2(platformId, encodingId, this);
                        break;
                    case 4:
                        // Accepts platform 0, or platform 3 with encoding 1, or any platform with
                        // encoding 0. Other format 4 records are skipped.
                        if (platformId == 0 || platformId == 3 && encodingId == 1 || encodingId == 0) {
                            table = new CmapFormat4(platformId, encodingId, this);
                        }
                    case 3:
                    case 5:
                    case 7:
                    case 8:
                    case 9:
                    default:
                        break;
                    case 6:
                        table = new CmapRangeTable(platformId, encodingId, this);
                        break;
                    case 10:
                        table = new CmapFormat6(platformId, encodingId, this);
                }

                if (table != null) {
                    table.read(reader);
                    CmapEntry entry = new CmapEntry(platformId, encodingId, this);
                    entry.subtable = (CmapSubtable) table;
                    // Records sharing a platform and encoding are kept together in one list.
                    String key = makeKey(platformId, encodingId);
                    if (!this.tablesByKey.containsKey(key)) {
                        List list = new List();
                        this.tablesByKey.add6(key, list);
                    }

                    ((List) this.tablesByKey.lookup(key)).addItem(entry);
                }

                stream.setPosition((long) currentPos);
            }

            // A table in which no record produced a supported subtable is rejected.
            if (this.tablesByKey.isEmpty()) {
                throw new InvalidOperationException("Cannot find a required cmap table.");
            }
        }
    }

    /**
     * Returns the subtables stored for the pair, or an empty array when the key is absent.
     */
    public CmapSubtable[] getSubtables(int platformId , int encodingId) {
        String key = makeKey(platformId, encodingId);
        if (!this.tablesByKey.containsKey(key)) {
            return new CmapSubtable[0];
        } else {
            CmapEntry[] entries = (CmapEntry[]) ((List) this.tablesByKey.lookup(key)).toArray(new CmapEntry[0]);
            List list = new List();

            for (CmapEntry entry : entries) {
                list.addItem(entry.subtable);
            }

            return (CmapSubtable[]) list.toArray(new CmapSubtable[0]);
        }
    }

    /**
     * Falls back from the preferred subtable to the first stored one. With neither, it returns an
     * empty GlyphCollection, flagged by whether a platform 3, encoding 0 subtable exists.
     */
    GlyphCollection mapCharacters(HorizontalMetricsTable hmtx) {
        CmapSubtable table = this.getPreferredSubtable();
        if (table != null) {
            return table.buildCharMap(hmtx);
        } else {
            table = this.getFirstSubtable();
            return table != null ? table.buildCharMap(hmtx) : new GlyphCollection(this.hasWindowsUnicode());
        }
    }

    /**
     * Adds the assignments to the preferred subtable when it is a CmapFormat4. Otherwise it builds
     * a new platform 3, encoding 1 Format 4 subtable holding them and stores it beside any
     * existing subtables under that pair's key.
     */
    void ensureUnicodeSubtable(SortedPairList unicodeAssignments) {
        CmapSubtable table = this.getPreferredSubtable();
        if (table instanceof CmapFormat4) {
            ((CmapFormat4) table).addMappings(unicodeAssignments);
        } else {
            CmapFormat4 format = new CmapFormat4(3, 1, this);
            format.addMappings(unicodeAssignments);
            CmapEntry entry = new CmapEntry(3, 1, this);
            entry.subtable = format;
            String key = makeKey(3, 1);
            if (!this.tablesByKey.containsKey(key)) {
                List list = new List();
                this.tablesByKey.add6(key, list);
            }

            ((List) this.tablesByKey.lookup(key)).addItem(entry);
        }

    }

    /**
     * Collects candidates across all keys. Platform 0 or 2 subtables, and platform 3 subtables
     * with encoding 10 or 4, are appended. Platform 3 with encoding 0 or 1 is placed first and
     * stops the scan, including the remaining keys. Any other platform or encoding is ignored.
     * Returns the first candidate, or null.
     */
    public CmapSubtable getPreferredSubtable() {
        List preferredSubtables = new List();
        boolean fullRepertoryFound = false;
        Iterator keyIterator = ((ICollection2<String>) this.tablesByKey.getKeys()).iterator();

        while (true) {
            String key;
            do {
                if (!keyIterator.hasNext()) {
                    if (!preferredSubtables.isEmpty()) {
                        return (CmapSubtable) preferredSubtables.get_Item(0);
                    }

                    return null;
                }

                key = (String) keyIterator.next();
            } while (fullRepertoryFound);

            Iterator entryIterator = ((List) this.tablesByKey.lookup(key)).iterator();

            try {
                while (entryIterator.hasNext()) {
                    CmapEntry entry = (CmapEntry) entryIterator.next();
                    CmapSubtable subtable = entry.subtable;
                    switch (subtable.getPlatformId()) {
                        case 0:
                        case 2:
                            preferredSubtables.addItem(subtable);
                            break;
                        case 3:
                            // The mask treats the encoding id as an unsigned 16-bit value.
                            int encoding = subtable.getEncodingId() & '\uffff';
                            if (encoding == 0) {
                                fullRepertoryFound = true;
                                preferredSubtables.insertItem(0, subtable);
                            } else if (encoding == 1) {
                                fullRepertoryFound = true;
                                preferredSubtables.insertItem(0, subtable);
                            } else if (encoding == 10) {
                                preferredSubtables.addItem(subtable);
                            } else if (encoding == 4) {
                                preferredSubtables.addItem(subtable);
                            }
                            break;
                        default:
                            // continue goes straight to the next entry, skipping the early-exit
                            // check below.
                            continue;
                    }

                    if (fullRepertoryFound) {
                        break;
                    }
                }
            } finally {
                if (TypeHelper.isInstanceOf(entryIterator, IDisposable.class)) {
                    ((IDisposable) entryIterator).dispose();
                }

            }
        }
    }

    /**
     * Returns the subtable of the first entry in the first non-empty list that the HashTable
     * iterator yields, or null when every list is empty.
     */
    public CmapSubtable getFirstSubtable() {
        Iterator iterator = this.tablesByKey.iterator();

        try {
            List tables;
            do {
                if (!iterator.hasNext()) {
                    return null;
                }

                DictionaryEntry2 entry = (DictionaryEntry2) iterator.next();
                tables = (List) entry.getValue();
            } while (tables.isEmpty());

            return ((CmapEntry) tables.get_Item(0)).subtable;
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    @Override
    void writeTable(BinaryWriter writer) {
        // Only the preferred subtable is written; when there is none, nothing is written at all.
        CmapSubtable subtable = this.getPreferredSubtable();
        if (subtable != null) {
            CmapEntry[] entries = new CmapEntry[]{this.findEntryFor(subtable)};
            int dataOffset = 0;
            // The header is version 0 followed by the record count, as two 16-bit values.
            writer.writeInt16(0);
            writer.writeInt16(entries.length);

            for (CmapEntry entry : entries) {
                if (entry != null) {
                    entry.serialize();
                    writer.writeInt16(entry.platformId);
                    writer.writeInt16(entry.encodingId);
                    // Each record is 2 + 2 + 4 = 8 bytes after a 4-byte header, so data begins at
                    // 4 + 8 times the count. With one entry its offset is 12, and dataOffset moves
                    // each later entry past the bytes of earlier ones.
                    writer.writeInt32(4 + entries.length * 8 + dataOffset);
                    dataOffset = (int) ((long) dataOffset + entry.length);
                }
            }

            // Subtable bodies follow all the records, in the same order, so they land at the
            // offsets just computed.
            for (CmapEntry entry : entries) {
                if (entry != null) {
                    writer.write(entry.data, 0, entry.data.length);
                }
            }

        }
    }

    /**
     * Matches by reference identity rather than equality, so only the exact stored subtable object
     * is found. Returns null when nothing matches.
     */
    private CmapEntry findEntryFor(CmapSubtable subtable) {
        Iterator keyIterator = ((ICollection2<String>) this.tablesByKey.getKeys()).iterator();

        while (keyIterator.hasNext()) {
            String key = (String) keyIterator.next();
            Iterator entryIterator = ((List) this.tablesByKey.lookup(key)).iterator();

            try {
                while (entryIterator.hasNext()) {
                    CmapEntry entry = (CmapEntry) entryIterator.next();
                    if (TypeUtils.referenceEquals(entry.subtable, subtable)) {
                        return entry;
                    }
                }
            } finally {
                if (TypeHelper.isInstanceOf(entryIterator, IDisposable.class)) {
                    ((IDisposable) entryIterator).dispose();
                }

            }
        }

        return null;
    }

    /**
     * Checks only for platform 3 with encoding 0.
     */
    public boolean hasWindowsUnicode() {
        return this.getSubtables(3, ENCODING_DEFAULT).length > 0;
    }

    /**
     * Places the platform id before the encoding id with an underscore between them, giving one
     * key per pair.
     */
    private static String makeKey(int platformId, int encodingId) {
        return StringFormatter.format("{0}_{1}", new Object[]{platformId, encodingId});
    }
}
