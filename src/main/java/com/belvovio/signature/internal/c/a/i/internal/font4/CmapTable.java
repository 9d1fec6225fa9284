/*
 * Parses a font's cmap table, keeps the supported subtables grouped under a "platform_encoding"
 * string key, and writes back a cmap holding a single chosen subtable. The constructor reads the
 * header and each encoding record. For each record it seeks to the subtable, builds a format 2, 4,
 * 6 or 10 reader, and then restores the stream to the next record. findBestSubtable ranks the
 * stored subtables by platform and encoding, and buildCharacterMap, setUnicodeMapping and write
 * all start from its choice. This means a mapping set through setUnicodeMapping is what write
 * later emits. SubtableRecord caches serialized bytes that write needs before it can compute
 * offsets.
 */
package com.belvovio.signature.internal.c.a.i.internal.font4;

import com.belvovio.signature.internal.thirdparty.vendor.platform.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.thirdparty.vendor.platform.internal.cmap.CmapFormat10;
import com.belvovio.signature.internal.thirdparty.vendor.platform.internal.cmap.CmapFormat2;
import com.belvovio.signature.internal.thirdparty.vendor.platform.internal.cmap.CmapFormat4;
import com.belvovio.signature.internal.thirdparty.vendor.platform.internal.cmap.CmapFormat6;
import com.belvovio.signature.internal.thirdparty.vendor.platform.internal.cmap.CmapSubtable;
import com.belvovio.signature.internal.collections6.DictionaryEntry2;
import com.belvovio.signature.internal.collections6.HashTable;
import com.belvovio.signature.internal.thirdparty.vendor.platform.internal.fonts6.BinaryReader;
import com.belvovio.signature.internal.fonts6.BinaryWriter;
import com.belvovio.signature.internal.fonts6.IntKeyedSortedList;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.thirdparty.vendor.platform.system.IDisposable;
import com.belvovio.signature.internal.thirdparty.vendor.platform.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

import java.util.Iterator;

public class CmapTable extends FontTable {

    /**
     * Platform and encoding identifiers of cmap encoding records; some of these values are also
     * matched as literals below.
     */
    public static final int PLATFORM_UNICODE = 0;
    public static final int PLATFORM_MACINTOSH = 1;
    public static final int PLATFORM_WINDOWS = 3;
    public static final int WINDOWS_ENCODING_SYMBOL = 0;
    public static final int WINDOWS_ENCODING_UNICODE = 1;
    public static final int FORMAT_10 = 10;
    public static final int ENCODING_UNICODE_1_0 = 0;
    public static final int ENCODING_UNICODE_1_1 = 1;
    public static final int ENCODING_UNICODE_2_0 = 2;
    public static final int ENCODING_UNICODE_2_4 = 3;
    public static final int MAX_SUBTABLES = 25;
    public static final int LANGUAGE_EN_US = 1033;
    public static final int LANGUAGE_DEFAULT = 0;
    public static final String TABLE_TAG = "cmap";
    /**
     * Yields keys such as "3_1" for platform 3, encoding 1.
     */
    private final String KEY_FORMAT = "{0}_{1}";
    /**
     * Maps each key to a List of SubtableRecord, since several subtables can share a
     * platform/encoding pair.
     */
    private final HashTable subtablesByKey = new HashTable();

    /**
     * Pairs a parsed or built subtable with its ids. data and length are set only by serialize.
     */
    private static class SubtableRecord {
        public int platformId;
        public int encodingId;
        public int format;
        public byte[] data;
        public long length;
        public CmapSubtable subtable;

        /**
         * Starts with a fresh CmapFormat4 whatever the format argument is; both callers in this
         * class replace it right after construction.
         */
        public SubtableRecord(int platformId, int encodingId, int format, FontTable parentTable) {
            this.platformId = platformId;
            this.encodingId = encodingId;
            this.format = format;
            this.subtable = new CmapFormat4(platformId, encodingId, parentTable);
        }

        /**
         * Renders the subtable into a memory stream and keeps a copy of the bytes, so write knows
         * each subtable's size before emitting offsets.
         */
        public final void serialize() {
            MemoryStream subtableStream = new MemoryStream();
            try {

                BinaryWriter writer = new BinaryWriter(subtableStream);
                subtable.write(writer);
                subtableStream.flush();
                subtableStream.setPosition(0);
                this.data = subtableStream.toArray();
                // Widening the array length to an unsigned long value leaves it unchanged, since
                // array lengths are never negative.
                this.length = (this.data.length & 4294967295L);
            } finally {

                // Disposed in finally so the stream is released even if the subtable write fails.
                subtableStream.dispose();
            }
        }
    }

    /**
     * Expects the reader positioned at the first byte of the cmap table.
     */
    public CmapTable(BinaryReader reader) {
        // Subtable offsets in the encoding records are relative to this table start.
        int headerStartPos = (int) reader.getBaseStream().getPosition();

        // Read as unsigned 16-bit; any version other than 0 is rejected.
        int version = (reader.readInt16() & 65535);
        if (version != 0) {
            throw new InvalidOperationException("Unexpected cmap table version.");
        }

        int numSubtables = reader.readInt16() & 65535;
        for (int ti = 0; ti < numSubtables; ti++) {

            // Kept as signed 16-bit values. Later checks mask them with 65535, but formatKey is
            // given the raw values.
            int platformId = reader.readInt16();
            int encodingId = reader.readInt16();
            int subTableOffset = reader.readInt32();

            // Saves the position just past this 8-byte encoding record so the loop can resume
            // there after reading the subtable.
            int originalOffset = (int) reader.getBaseStream().getPosition();
            reader.getBaseStream().setPosition(headerStartPos + subTableOffset);

            int format = reader.readInt16();
            // Compared unsigned; for example, format 10 (or 12) reads the extra field, while
            // formats 2, 4 and 6 do not.
            if ((format & 65535) > 6) {

                // Formats above 6 carry an extra 16-bit field after the format.
                reader.readInt16();
            }


            CmapSubtable subtable = null;
            // Only formats 2, 4, 6 and 10 are kept; any other format is skipped without error.
            switch (format) {
                case 2:
                    subtable = new CmapFormat2(platformId, encodingId, this);
                    break;
                case 4:

                    // A format 4 subtable is accepted only for the Unicode platform (any encoding)
                    // or for Windows with encoding 0 or 1. For example, a Macintosh format 4
                    // subtable is ignored.
                    if (((platformId & 65535) == 0) || (((platformId & 65535) == 3) && ((((encodingId & 65535) == 1) || ((encodingId & 65535) == 0))))) {

                        subtable = new CmapFormat4(platformId, encodingId, this);
                    }
                    break;
                case 6:
                    subtable = new CmapFormat6(platformId, encodingId, this);
                    break;
                case 10:
                    subtable = new CmapFormat10(platformId, encodingId, this);
                    break;
                default:
                    break;
            }

            if (subtable != null) {

                // Reads from the current position, which is just after the format word and any
                // extra field.
                subtable.read(reader);

                // The record stores the unsigned format, and the placeholder subtable from the
                // record constructor is replaced on the next line.
                SubtableRecord record = new SubtableRecord(platformId, encodingId, format & 65535, this);
                record.subtable = subtable;

                String key = formatKey(platformId, encodingId);

                // Duplicate platform/encoding pairs are appended to the same list in file order.
                if (!subtablesByKey.containsKey(key)) {


                    subtablesByKey.add6(key, new List<SubtableRecord>());
                }

                List<SubtableRecord> keyTables = (List<SubtableRecord>) subtablesByKey.lookup(key);
                keyTables.addItem(record);
            }

            // Returns to the next encoding record regardless of whether this subtable was kept.
            reader.getBaseStream().setPosition(originalOffset);
        }

        // Fails when no subtable was kept; for example, a font with only format 12 subtables ends
        // up here.
        if (subtablesByKey.size() == 0) {
            throw new InvalidOperationException("Cannot find a required cmap table.");
        }
    }

    /**
     * Returns an empty array rather than null when the key is absent; otherwise the array follows
     * insertion order.
     */
    public final CmapSubtable[] getSubtables(int platformId, int encodingId) {
        String key = formatKey(platformId, encodingId);
        if (!subtablesByKey.containsKey(key)) {

            return new CmapSubtable[0];
        }

        SubtableRecord[] records = ((List<SubtableRecord>) subtablesByKey.lookup(key)).toArray(new SubtableRecord[0]);

        List<CmapSubtable> sbs = new List<CmapSubtable>();
        for (SubtableRecord record : records) {
            sbs.addItem(record.subtable);
        }

        return sbs.toArray(new CmapSubtable[0]);
    }

    public final CharGlyphMap buildCharacterMap(HorizontalMetrics hmtxTable) {
        // Get the best candidate table for building the character map
        CmapSubtable subtable = findBestSubtable();
        // The preferred subtable from findBestSubtable is used first.
        if (subtable != null) {

            return subtable.createCharGlyphMap(hmtxTable);
        }

        // Reached when findBestSubtable ranks nothing; for example, a font with only a Macintosh
        // (platform 1) format 6 subtable gets no candidate there and is handled here.
        subtable = findFirstSubtable();
        if (subtable != null) {

            return subtable.createCharGlyphMap(hmtxTable);
        }

        // Return an empty mapping
        return new CharGlyphMap(hasWindowsSymbolMap());
    }

    /**
     * A preferred subtable that is not a CmapFormat4 is left as is, and a new one is added.
     */
    public final void setUnicodeMapping(IntKeyedSortedList charCodeToGlyphId) {
        CmapSubtable subtableToModify = findBestSubtable();
        // A null result from findBestSubtable also takes the else branch, since instanceof is
        // false for null.
        if (subtableToModify instanceof CmapFormat4) {

            CmapFormat4 unicodeTable = ((CmapFormat4) subtableToModify);
            // The mapping replaces the content of an existing preferred format 4 subtable in
            // place, so write emits it without further steps.
            unicodeTable.setMapping(charCodeToGlyphId);
        } else {

            // With no preferred format 4 subtable, a new Windows/Unicode format 4 subtable is
            // created and appended under key "3_1".
            CmapFormat4 newUnicodeTable = new CmapFormat4(PLATFORM_WINDOWS, WINDOWS_ENCODING_UNICODE, this);
            newUnicodeTable.setMapping(charCodeToGlyphId);


            // Format 4 is recorded so the record matches the new subtable it carries.
            SubtableRecord subtableRecord = new SubtableRecord(PLATFORM_WINDOWS, WINDOWS_ENCODING_UNICODE, 4, this);
            subtableRecord.subtable = newUnicodeTable;

            String key = formatKey(PLATFORM_WINDOWS, WINDOWS_ENCODING_UNICODE);
            // The new record joins any subtables already stored under "3_1", after them.
            if (!subtablesByKey.containsKey(key)) {


                subtablesByKey.add6(key, new List<SubtableRecord>());
            }

            List<SubtableRecord> windowsUnicodeTables = (List<SubtableRecord>) subtablesByKey.lookup(key);
            windowsUnicodeTables.addItem(subtableRecord);
        }
    }

    /**
     * Walks keys in HashTable iteration order. Unicode and platform 2 tables are appended, and
     * Windows encodings 10 and 4 are appended. The first Windows symbol or Unicode table is put in
     * front and ends the scan, while other platforms are ignored. For example, with keys "0_3" and
     * "3_1" the 3_1 table is returned in either order; with only "0_3" and "1_0", the 0_3 table is
     * returned.
     */
    public final CmapSubtable findBestSubtable() {
        // Look for a prioritized table, i.e. windows/unicode subtable. If that is present, use it as the default subtable.
        List<CmapSubtable> priorizedTables = new List<CmapSubtable>();
        boolean priorizedTableFound = false;
        Iterator keyIterator = subtablesByKey.getKeys().iterator();

        try {
            while (keyIterator.hasNext()) {

                String key = (String) keyIterator.next();

                Iterator<SubtableRecord> recordIterator = ((List<SubtableRecord>) subtablesByKey.lookup(key)).iterator();

                try {
                    while (recordIterator.hasNext()) {

                        CmapSubtable table = recordIterator.next().subtable;
                        switch (table.getPlatformId()) {
                            case PLATFORM_UNICODE:
                                priorizedTables.addItem(table);
                                break;
                            case 2:
                                priorizedTables.addItem(table);
                                break;
                            case PLATFORM_WINDOWS:
                                if ((table.getEncodingId() & 65535) == 0) {

                                    // Windows/Symbol
                                    priorizedTables.insertItem(0, table);
                                    priorizedTableFound = true;
                                } else if ((table.getEncodingId() & 65535) == 1) {

                                    // Windows/Unicode
                                    priorizedTables.insertItem(0, table);
                                    priorizedTableFound = true;
                                } else if ((table.getEncodingId() & 65535) == 10) {

                                    // lower priority
                                    priorizedTables.addItem(table);
                                } else if ((table.getEncodingId() & 65535) == 4) {

                                    // lower priority
                                    priorizedTables.addItem(table);
                                }
                                break;
                            default:
                                break;
                        }
                        // Stops at the first Windows symbol or Unicode table, so a later one of
                        // those never displaces it; the outer check below ends the key loop too.
                        if (priorizedTableFound) {

                            break;
                        }
                    }
                } finally {

                    if (TypeHelper.is(recordIterator, IDisposable.class)) {

                        ((IDisposable) recordIterator).dispose();
                    }
                }
                if (priorizedTableFound) {

                    break;
                }
            }
        } finally {

            if (TypeHelper.is(keyIterator, IDisposable.class)) {

                ((IDisposable) keyIterator).dispose();
            }
        }

        // Index 0 holds either the Windows table that stopped the scan or the first appended table
        // in iteration order; null means no ranked table exists.
        if (priorizedTables.size() > 0) {

            return priorizedTables.get_Item(0);
        }

        return null;
    }

    /**
     * Returns the first record of the first non-empty list in entry iteration order, or null; the
     * finally block still disposes the iterator when returning early.
     */
    public final CmapSubtable findFirstSubtable() {
        Iterator entryIterator = subtablesByKey.iterator();

        try {
            while (entryIterator.hasNext()) {

                List<SubtableRecord> tables = (List<SubtableRecord>) ((DictionaryEntry2) entryIterator.next()).getValue();
                if (tables.size() != 0) {


                    return tables.get_Item(0).subtable;
                }
            }
            return null;
        } finally {

            if (TypeHelper.is(entryIterator, IDisposable.class)) {

                ((IDisposable) entryIterator).dispose();
            }
        }
    }

    /**
     * Writes nothing at all when no subtable ranks as best; otherwise it writes a version 0 header
     * holding only the best subtable.
     */
    @Override
    public void write(BinaryWriter writer) {
        CmapSubtable bestSubtable = findBestSubtable();
        if (bestSubtable == null) {

            return;
        }

        // CMAP table consists of a single symbol-map
        SubtableRecord[] records = new SubtableRecord[]{findRecord(bestSubtable)};

        writer.writeInt16(0);
        writer.writeInt16(records.length & 65535);

        // Serialize the subtables to know the sizes.
        int offsetLen = 0;
        for (int i = 0; i < records.length; i++) {

            records[i].serialize();

            // Write platform/encoding IDs and subtable offset
            writer.writeInt16(records[i].platformId & 65535);
            writer.writeInt16(records[i].encodingId & 65535);
            // Offsets count from the table start: a 4-byte header, 8 bytes per encoding record,
            // then the sizes of the subtables before this one. With one record, the offset is 4 +
            // 8 + 0 = 12.
            writer.writeInt32(4 + (records.length * 8) + offsetLen);

            // serialize was called above, so length holds this subtable's byte count for the next
            // offset.
            offsetLen += (int) records[i].length;
        }

        // write out table subtables data
        for (int i = 0; i < records.length; i++) {

            // Data is written in the same order as the encoding records, which keeps the computed
            // offsets correct.
            writer.writeBytes(records[i].data, 0, records[i].data.length);
        }
    }

    /**
     * Compares by reference identity, not equality, and returns null when no record holds the
     * given subtable.
     */
    private SubtableRecord findRecord(CmapSubtable subtable) {
        Iterator keyIterator = subtablesByKey.getKeys().iterator();

        try {
            while (keyIterator.hasNext()) {

                String k = (String) keyIterator.next();

                Iterator<SubtableRecord> recordIterator = ((List<SubtableRecord>) subtablesByKey.lookup(k)).iterator();

                try {
                    while (recordIterator.hasNext()) {

                        SubtableRecord record = recordIterator.next();
                        if (TypeUtils.referenceEquals(record.subtable, subtable)) {


                            return record;
                        }
                    }
                } finally {

                    if (TypeHelper.is(recordIterator, IDisposable.class)) {

                        ((IDisposable) recordIterator).dispose();
                    }
                }
            }
        } finally {

            if (TypeHelper.is(keyIterator, IDisposable.class)) {

                ((IDisposable) keyIterator).dispose();
            }
        }

        return null;
    }

    /**
     * True when at least one subtable is stored under key "3_0".
     */
    public final boolean hasWindowsSymbolMap() {
        return getSubtables(PLATFORM_WINDOWS, WINDOWS_ENCODING_SYMBOL).length > 0;
    }

    private String formatKey(int platformId, int encodingId) {
        return StringFormatter.format(KEY_FORMAT, new Object[]{Integer.valueOf(platformId), Integer.valueOf(encodingId)});
    }
}
