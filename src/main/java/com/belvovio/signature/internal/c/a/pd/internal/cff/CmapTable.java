/*
 * Reads a font's character-to-glyph mapping table and keeps each supported subtable in a
 * CmapRecord, grouped under a "platform_encoding" key. The constructor decodes the encoding
 * records and their subtables. getBestSubtable ranks the groups, and mapCharacter falls back to
 * getFallbackSubtable and then to a GlyphCache built from the symbol flag. setGlyphMapping loads a
 * glyph map into the chosen subtable or adds a new Windows Unicode format 4 record, and writeTo
 * serializes only the chosen subtable as a one-record table.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cff;

import com.belvovio.signature.internal.c.a.pd.internal.cmap.CmapFormat10;
import com.belvovio.signature.internal.c.a.pd.internal.cmap.CmapFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.cmap.CmapFormat42;
import com.belvovio.signature.internal.c.a.pd.internal.cmap.CmapFormat6;
import com.belvovio.signature.internal.c.a.pd.internal.cmap.CmapSubtable;
import com.belvovio.signature.internal.c.a.pd.internal.pool.BigEndianWriter;
import com.belvovio.signature.internal.c.a.pd.internal.pool.BinaryStreamReader;
import com.belvovio.signature.internal.c.a.pd.internal.pool.SortedIntList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

public class CmapTable extends FontTable {
    public static final int PLATFORM_UNICODE = 0;
    public static final int PLATFORM_MACINTOSH = 1;
    public static final int PLATFORM_WINDOWS = 3;

    public static final int WINDOWS_ENCODING_SYMBOL = 0;
    public static final int WINDOWS_ENCODING_UNICODE = 1;
    public static final int WINDOWS_ENCODING_UCS4 = 0xA;

    public static final int UNICODE_ENCODING_DEFAULT = 0;
    public static final int UNICODE_ENCODING_1_1 = 1;
    public static final int UNICODE_ENCODING_ISO = 2;
    public static final int UNICODE_ENCODING_2_0_BMP = 3;

    public static final int MAC_LANGUAGE_25 = 25;
    public static final int LANGUAGE_EN_US = 0x0409;
    public static final int MAC_LANGUAGE_ENGLISH = 0;

    public static final String TABLE_TAG = "cmap";
    public static final String TABLE_TAG_NAME = "cmap";

    private static final int MAX_VERSION_FLAG = 4;

    /**
     * Produces keys such as "3_1" for platform 3, encoding 1; every lookup goes through makeKey,
     * so all keys share this form.
     */
    private String keyFormat = "{0}_{1}";
    /**
     * Several subtables can share one platform and encoding, so each key holds a list in the order
     * the records were read or added.
     */
    private IDictionary2<String, IGenericList<CmapRecord>> subtablesByKey
            = new Dictionary2<String, IGenericList<CmapRecord>>();

    /**
     * Offsets in the encoding records are relative to the table start, so that stream position is
     * captured before anything is read.
     */
    public CmapTable(BinaryStreamReader reader) {
        int startPosition = (int) reader.getStream().getPosition();

        // Only version 0 is accepted; any other value throws before any record is read.
        if ((reader.readUInt16() & 0xFFFF) != 0) {
            throw new InvalidOperationException2("Unexpected cmap table version.");
        }

        int numTables = reader.readUInt16() & 0xFFFF;

        // Each encoding record is a platform ID, an encoding ID and a 32-bit offset, eight bytes
        // in all; the loop jumps to the subtable and back for every record.
        for (int i = 0; i < numTables; i++) {
            int platformId = reader.readUInt16();
            int encodingId = reader.readUInt16();
            int offset = reader.readInt32();

            // Saved so the stream can return to the next encoding record after the subtable has
            // been read elsewhere.
            int savedPosition = (int) reader.getStream().getPosition();

            reader.getStream().setPosition(startPosition + offset);

            int format = reader.readUInt16();

            // formats above 6 carry one more 16-bit field after the format
            if ((format & 0xFFFF) > 6) {
                reader.readUInt16();
            }

            CmapSubtable subtable = null;

            // Formats 2, 6 and 10 are taken for any platform, and format 4 only for platform 0 or
            // for platform 3 with encoding 0 or 1. Any other format, or a format 4 on another
            // platform, leaves subtable null, and the record is skipped.
            switch (format) {
                case 2:
                    subtable = new CmapFormat2(platformId, encodingId, this);
                    break;

                case 4:
                    if ((platformId & 0xffff) == PLATFORM_UNICODE
                            || ((platformId & 0xffff) == PLATFORM_WINDOWS && ((encodingId & 0xffff) == 1
                            || (encodingId & 0xffff) == 0))) {
                        subtable = new CmapFormat42(platformId, encodingId, this);
                    }
                    break;

                case 6:
                    subtable = new CmapFormat6(platformId, encodingId, this);
                    break;

                case 10:
                    subtable = new CmapFormat10(platformId, encodingId, this);
                    break;
            }

            // The subtable reads its body from the current position, which lies just after the
            // format field and, for formats above 6, the extra field.
            if (subtable != null) {
                subtable.read(reader);

                CmapRecord record = new CmapRecord(platformId, encodingId, (format & 0xffff), this);
                record.subtable = subtable;

                String key = makeKey(platformId, encodingId);

                if (!subtablesByKey.containsKey(key)) {
                    subtablesByKey.addItem(key, new GenericList<CmapRecord>());
                }

                subtablesByKey.get_Item(key).addItem(record);
            }

            // The position is restored whether or not a subtable was read, so the next iteration
            // starts at the next encoding record.
            reader.getStream().setPosition(savedPosition);
        }

        // A table with no supported subtable fails here, so every constructed CmapTable holds at
        // least one record.
        if (subtablesByKey.size() == 0) {
            throw new InvalidOperationException2("Cannot find a required cmap table.");
        }
    }

    /**
     * Returns an empty array, never null, when no record has this platform and encoding; otherwise
     * it returns the subtables in stored order.
     */
    public CmapSubtable[] getSubtables(int platformId, int encodingId) {
        String key = makeKey(platformId, encodingId);

        if (!subtablesByKey.containsKey(key)) {
            return new CmapSubtable[0];
        }

        CmapRecord[] records = subtablesByKey.get_Item(key).toArray(new CmapRecord[0]);
        GenericList<CmapSubtable> subtables = new GenericList<CmapSubtable>();

        for (CmapRecord record : records) {
            subtables.addItem(record.subtable);
        }

        return subtables.toArray(new CmapSubtable[0]);
    }

    /**
     * Collects candidates from every group and returns the first. Platform 0 and platform 2
     * subtables, and Windows encodings 10 and 4, are appended. A Windows encoding 0 or 1 subtable
     * is put at the front and ends both loops at once, so it always wins. Platform 1 and other
     * Windows encodings are never chosen. With groups "0_3" and "3_1", the result is the 3_1
     * subtable whichever group comes first; with only "1_0", the result is null.
     */
    public CmapSubtable getBestSubtable() {
        GenericList<CmapSubtable> subtables = new GenericList<CmapSubtable>();
        boolean found = false;

        Iterator keys = subtablesByKey.getKeys().iterator();

        try {
            while (keys.hasNext()) {
                String key = (String) keys.next();
                Iterator records = subtablesByKey.get_Item(key).iterator();

                try {
                    while (records.hasNext()) {
                        CmapSubtable subtable = ((CmapRecord) records.next()).subtable;

                        switch (subtable.getPlatformId()) {
                            case PLATFORM_UNICODE:
                                subtables.addItem(subtable);
                                break;

                            case 2:
                                subtables.addItem(subtable);
                                break;

                            case PLATFORM_WINDOWS:
                                if ((subtable.getEncodingId() & 0xffff) == WINDOWS_ENCODING_SYMBOL) {
                                    subtables.insertItem(0, subtable);
                                    found = true;
                                } else if ((subtable.getEncodingId() & 0xffff) == WINDOWS_ENCODING_UNICODE) {
                                    subtables.insertItem(0, subtable);
                                    found = true;
                                } else if ((subtable.getEncodingId() & 0xffff) == WINDOWS_ENCODING_UCS4) {
                                    subtables.addItem(subtable);
                                } else if ((subtable.getEncodingId() & 0xffff) == 4) {
                                    subtables.addItem(subtable);
                                }
                                break;
                        }

                        // Stops at the first Windows symbol or Unicode subtable; the matching
                        // check after the inner loop repeats the break for the key loop.
                        if (found) {
                            break;
                        }
                    }
                } finally {
                    // Iterators that implement Disposable are disposed in finally, including after
                    // an early break or return.
                    if (TypeConverter.isInstanceOf(records, Disposable.class)) {
                        ((Disposable) records).dispose();
                    }
                }

                if (found) {
                    break;
                }
            }
        } finally {
            if (TypeConverter.isInstanceOf(keys, Disposable.class)) {
                ((Disposable) keys).dispose();
            }
        }

        // The list is empty only when no subtable matched a ranked platform and encoding.
        if (subtables.size() > 0) {
            return subtables.get_Item(0);
        }

        return null;
    }

    /**
     * Returns the first record of the first non-empty group in the dictionary's iteration order,
     * whatever its platform, so a table holding only a platform 1 subtable still yields a mapping.
     * It returns null when every group is empty.
     */
    public CmapSubtable getFallbackSubtable() {
        Iterator entries = subtablesByKey.iterator();

        try {
            while (entries.hasNext()) {
                GenericList<CmapRecord> list = (GenericList<CmapRecord>) ((KeyValuePair2) entries.next()).getValue();

                if (list.size() == 0) {
                    continue;
                }

                return list.get_Item(0).subtable;
            }

            return null;
        } finally {
            if (TypeConverter.isInstanceOf(entries, Disposable.class)) {
                ((Disposable) entries).dispose();
            }
        }
    }

    /**
     * Loads the glyph map into the best subtable when one exists. Otherwise it builds a Windows
     * Unicode format 4 subtable from the map and files it under "3_1", creating that group if
     * needed.
     */
    public void setGlyphMapping(SortedIntList glyphMap) {
        CmapSubtable subtable = this.getBestSubtable();

        if (subtable != null) {
            ((CmapFormat42) subtable).load(glyphMap);
        } else {
            CmapFormat42 format42 = new CmapFormat42(PLATFORM_WINDOWS, WINDOWS_ENCODING_UNICODE, this);
            format42.load(glyphMap);

            CmapRecord record = new CmapRecord(PLATFORM_WINDOWS, WINDOWS_ENCODING_UNICODE, 4, this);
            record.subtable = format42;

            String key = makeKey(PLATFORM_WINDOWS, WINDOWS_ENCODING_UNICODE);

            if (!subtablesByKey.containsKey(key)) {
                subtablesByKey.set_Item(key, new GenericList<CmapRecord>());
            }

            subtablesByKey.get_Item(key).addItem(record);
        }
    }

    /**
     * Tries the best subtable, then the fallback, and builds the glyph cache from the first one
     * found. Only when neither exists does it return a new GlyphCache built from whether a Windows
     * symbol table is present.
     */
    public GlyphCache mapCharacter(HorizontalMetrics charMap) {
        CmapSubtable subtable = getBestSubtable();

        if (subtable != null) {
            return subtable.buildCharMap(charMap);
        }

        CmapSubtable f = getFallbackSubtable();

        if (f != null) {
            return f.buildCharMap(charMap);
        }

        return new GlyphCache(this.hasWindowsSymbolTable());
    }

    /**
     * True when the "3_0" group holds at least one subtable.
     */
    public boolean hasWindowsSymbolTable() {
        return getSubtables(PLATFORM_WINDOWS, WINDOWS_ENCODING_SYMBOL).length > 0;
    }

    private String makeKey(int platformId, int encodingId) {
        return StringHelper.format(keyFormat, new Object[]{platformId, encodingId});
    }

    /**
     * Writes a cmap table holding only the best subtable: version 0, a count of 1, one encoding
     * record, then the subtable bytes. When there is no best subtable, nothing at all is written.
     */
    @Override
    public void writeTo(BigEndianWriter writer) {
        CmapSubtable subtable = getBestSubtable();

        if (subtable == null) {
            return;
        }

        // findRecord returns the record that owns this subtable, so that record's platform and
        // encoding IDs go into the output.
        CmapRecord[] records = new CmapRecord[]{findRecord(subtable)};

        writer.writeShort(0);
        writer.writeShort(records.length & 0xFFFF);

        int offset = 0;

        for (int i = 0; i < records.length; i++) {
            // serialize fills data and length, so it must run before the offset sum reads length
            // and before the second loop writes data.
            records[i].serialize();

            writer.writeShort(records[i].platformId & 0xffff);
            writer.writeShort(records[i].encodingId & 0xffff);
            // The offset counts the 4-byte header, 8 bytes per encoding record and the bodies
            // written before this one; with the single record here, it is 4 + 8 + 0 = 12.
            writer.writeInt(4 + records.length * 8 + offset);

            offset += (int) records[i].length;
        }
        
        // Subtable bodies follow all the encoding records, in the same order as their offsets.
        for (int i = 0; i < records.length; i++) {
            writer.writeBytes(records[i].data, 0, records[i].data.length);
        }
    }

    /**
     * Scans every group for the record whose subtable equals the given one by
     * ObjectHelper.areEqual, and returns null if none matches.
     */
    private CmapRecord findRecord(CmapSubtable subtable) {
        Iterator keys = subtablesByKey.getKeys().iterator();

        try {
            while (keys.hasNext()) {
                String key = (String) keys.next();
                Iterator records = subtablesByKey.get_Item(key).iterator();

                try {
                    while (records.hasNext()) {
                        CmapRecord record = (CmapRecord) records.next();

                        if (ObjectHelper.areEqual(record.subtable, subtable)) {
                            return record;
                        }
                    }
                } finally {
                    if (TypeConverter.isInstanceOf(records, Disposable.class)) {
                        ((Disposable) records).dispose();
                    }
                }
            }

            return null;
        } finally {
            if (TypeConverter.isInstanceOf(keys, Disposable.class)) {
                ((Disposable) keys).dispose();
            }
        }
    }

    /**
     * Pairs a subtable with its platform, encoding and format and, after serialize, with its
     * encoded bytes and their length.
     */
    private static class CmapRecord {
        public int platformId;
        public int encodingId;
        public int format;
        public byte[] data;
        public long length;
        public CmapSubtable subtable;

        public CmapRecord(int platformId, int encodingId, int format, FontTable fontTable) {
            this.platformId = platformId;
            this.encodingId = encodingId;
            this.format = format;

            // Every caller in this class assigns its own subtable right after construction,
            // replacing this one.
            subtable = new CmapFormat42(platformId, encodingId, fontTable);
        }

        /**
         * Writes the subtable through a BigEndianWriter into a memory stream and keeps the
         * resulting bytes; the stream is disposed even if writing throws.
         */
        public void serialize() {
            MemoryStream2 memoryStream = new MemoryStream2();

            try {
                BigEndianWriter writer = new BigEndianWriter(memoryStream);

                subtable.write(writer);

                memoryStream.flush();
                memoryStream.setPosition(0L);

                data = memoryStream.toByteArray();
                // Masking widens the byte count to an unsigned 32-bit value held in a long.
                length = data.length & 0xFFFFFFFFL;
            } finally {
                if (memoryStream != null) {
                    memoryStream.dispose();
                }
            }
        }
    }
}
