/*
 * Reads a cmap table's encoding records into subtables grouped by platform and encoding, then
 * chooses one of them for glyph lookup or for writing. The constructor fills the subtables
 * dictionary, keyed by strings such as "3_1", with lists of records in file order, and
 * selectSubtable and getFirstSubtable walk that dictionary to pick one. initUnicodeSubtable fills
 * the writing choice from a glyph index map, or adds a new platform 3, encoding 1 format 4
 * subtable. writeTo then emits a table holding only that choice, serialized through
 * SubtableRecord.encode.
 */
package com.belvovio.signature.internal.font2;

import com.belvovio.signature.internal.compat.api.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.compat.api.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.compat.api.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.internal.cmap.CmapFormat10Subtable;
import com.belvovio.signature.internal.c.a.s.internal.cmap.CmapFormat12Subtable;
import com.belvovio.signature.internal.c.a.s.internal.cmap.CmapFormat2Subtable;
import com.belvovio.signature.internal.c.a.s.internal.cmap.CmapFormat4Subtable;
import com.belvovio.signature.internal.c.a.s.internal.cmap.CmapFormat6Subtable;
import com.belvovio.signature.internal.c.a.s.internal.cmap.CmapSubtable;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.paths.BinaryWriter;
import com.belvovio.signature.internal.paths.FontDataReader;
import com.belvovio.signature.internal.paths.GlyphIndexMap;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.compat.api.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.compat.api.slides.ms.System.ObjectUtils;
import com.belvovio.signature.internal.compat.api.slides.ms.System.StringHelper;

import java.util.Iterator;

public class CmapTable extends FontTable {

    /**
     * Maps each makeKey string to every stored subtable with that platform and encoding, in the
     * order they were added; several records may share one key.
     */
    private final Dictionary<String, List<SubtableRecord>> subtables = new Dictionary<String, List<SubtableRecord>>();

    public CmapTable(FontDataReader reader) {
        // Record offsets count from the table start, so the stream position is saved before the
        // version is read.
        int posStart = (int) reader.getStream().getPosition();

        // Only version 0 is accepted; any other value aborts parsing.
        if ((reader.readUInt16() & 0xffff) != 0) {
            throw new InvalidOperationException("Unexpected cmap table version.");
        }

        int n = reader.readUInt16() & 0xffff;

        for (int i = 0; i < n; i++) {
            int platformId = reader.readUInt16();
            int encodingId = reader.readUInt16();

            int offset = reader.readUInt32();

            // The position after this record's header is remembered so the loop can come back to
            // read the next record after seeking to the subtable body.
            int pos = (int) reader.getStream().getPosition();
            reader.getStream().setPosition(posStart + offset);

            int format = reader.readUInt16();

            // For formats above 6, one more 16-bit word follows the format number and is skipped
            // here, before the subtable reads its body.
            if ((format & 0xffff) > 6) {
                reader.readUInt16();
            }

            CmapSubtable subTable = null;

            // Formats 0, 8 and 13, and any format not listed, yield no subtable, so their records
            // are dropped.
            switch (format) {
                case 0:
                    break;
                case 2:
                    subTable = new CmapFormat2Subtable(platformId, encodingId, this);
                    break;
                case 4:
                    // Because && binds tighter than ||, format 4 is kept for platform 0 with any
                    // encoding, or for platform 3 with encoding 0 or 1; other format 4 records are
                    // dropped.
                    if ((platformId & 0xffff) == 0 || (platformId & 0xffff) == 3 && ((encodingId & 0xffff) == 1 || (encodingId & 0xffff) == 0)) {
                        subTable = new CmapFormat4Subtable(platformId, encodingId, this);
                    }
                    break;
                case 6:
                    subTable = new CmapFormat6Subtable(platformId, encodingId, this);
                    break;
                case 8:
                    break;
                case 10:
                    subTable = new CmapFormat10Subtable(platformId, encodingId, this);
                    break;
                case 12:
                    subTable = new CmapFormat12Subtable(platformId, encodingId, this);
                    break;
                case 13:
                    break;
            }

            if (subTable != null) {
                subTable.read(reader);

                // The record constructor builds a format 4 subtable of its own, which is replaced
                // at once by the one just parsed.
                SubtableRecord record = new SubtableRecord(platformId, encodingId, this);
                record.subtable = subTable;

                String key = makeKey(platformId, encodingId);

                if (!subtables.containsKey(key)) {
                    subtables.set_Item(key, new List<SubtableRecord>());
                }

                subtables.get_Item(key).addItem(record);
            }

            // The stream was moved to the subtable body, so without this seek the next record
            // header would be read from the wrong place.
            reader.getStream().setPosition((long) pos);
        }

        // A table in which no record produced a supported subtable is rejected.
        if (subtables.size() == 0) {
            throw new InvalidOperationException("Cannot find a required cmap table.");
        }
    }

    /**
     * Returns an empty array, not null, when nothing is stored for this pair; otherwise the
     * subtables in the order their records were stored.
     */
    public final CmapSubtable[] getSubtables(int platformId, int encodingId) {
        String key = makeKey(platformId, encodingId);
        if (!subtables.containsKey(key)) {
            return new CmapSubtable[0];
        }

        SubtableRecord[] arr = subtables.get_Item(key).toArray(new SubtableRecord[0]);

        List<CmapSubtable> list = new List<CmapSubtable>();

        for (SubtableRecord record : arr) {
            list.addItem(record.subtable);
        }

        return list.toArray(new CmapSubtable[0]);
    }

    /**
     * Falls back in three steps: the subtable selectSubtable(false) prefers, then the first
     * subtable in dictionary order, then an empty map whose flag says whether a platform 3,
     * encoding 0 subtable exists.
     */
    public final CharacterGlyphMap lookupGlyph(HmtxTable hmtx) {
        CmapSubtable subTable = getPreferredSubtable();

        if (subTable != null) {
            return subTable.createGlyphs(hmtx);
        }

        subTable = getFirstSubtable();

        if (subTable != null) {
            return subTable.createGlyphs(hmtx);
        }

        return new CharacterGlyphMap(hasSymbolSubtable());
    }

    /**
     * The writing choice is filled in place when it is already format 4; otherwise a new platform
     * 3, encoding 1 format 4 subtable is built from the map and appended under key "3_1", and the
     * existing subtables stay as they are.
     */
    public final void initUnicodeSubtable(GlyphIndexMap map) {
        CmapSubtable subTable = selectSubtable(true);

        if (subTable instanceof CmapFormat4Subtable) {
            CmapFormat4Subtable format4 = (CmapFormat4Subtable) subTable;

            format4.initFromCodes(map);
        } else {
            CmapFormat4Subtable format4 = new CmapFormat4Subtable(3, 1, this);
            format4.initFromCodes(map);

            SubtableRecord record = new SubtableRecord(3, 1, this);
            record.subtable = format4;

            String key = makeKey(3, 1);

            if (!subtables.containsKey(key)) {
                subtables.set_Item(key, new List<SubtableRecord>());
            }

            subtables.get_Item(key).addItem(record);
        }
    }

    public final CmapSubtable getPreferredSubtable() {
        return selectSubtable(false);
    }

    /**
     * Scans records in dictionary order. Platforms 0 and 2, and platform 3 with encoding 4, are
     * appended; platform 3 with encoding 0, 1 or 10 is put at the front, so the last
     * front-inserted subtable wins; everything else is ignored. Encoding 0 always stops the scan,
     * encoding 1 only when writing, encoding 10 only when reading. Example with keys 0_3, 3_1,
     * 3_10: reading builds [3_10, 3_1, 0_3] and returns 3_10; writing stops at 3_1 and returns it.
     * Null when nothing qualifies.
     */
    public final CmapSubtable selectSubtable(boolean forWriting) {

        List<CmapSubtable> candidates = new List<CmapSubtable>();

        boolean exit = false;

        Iterator<String> keyIterator = subtables.getKeys().iterator();
        try {
            while (keyIterator.hasNext()) {
                String key = keyIterator.next();
                Iterator<SubtableRecord> recordIterator = subtables.get_Item(key).iterator();
                try {
                    while (recordIterator.hasNext()) {
                        SubtableRecord subtableRecord = recordIterator.next();
                        CmapSubtable subTable = subtableRecord.subtable;

                        switch (subTable.getPlatformId()) {
                            case 0:
                                candidates.addItem(subTable);
                                break;
                            case 1:
                                break;
                            case 2:
                                candidates.addItem(subTable);
                                break;
                            case 3:
                                if ((subTable.getEncodingId() & 0xffff) == 0) {
                                    candidates.insertItem(0, subTable);

                                    exit = true;
                                } else if ((subTable.getEncodingId() & 0xffff) == 1) {
                                    candidates.insertItem(0, subTable);

                                    if (forWriting) {
                                        exit = true;
                                    }
                                } else if ((subTable.getEncodingId() & 0xffff) == 10) {
                                    candidates.insertItem(0, subTable);

                                    if (!forWriting) {
                                        exit = true;
                                    }
                                } else if ((subTable.getEncodingId() & 0xffff) == 4) {
                                    candidates.addItem(subTable);
                                }

                                break;
                            default:
                                break;
                        }

                        // Leaves the record loop; the check after the finally block then leaves
                        // the key loop as well.
                        if (exit) {
                            break;
                        }
                    }
                } finally {
                    // Iterators that implement IDisposable are disposed even when the loop exits
                    // early.
                    if (TypeHelper.isInstanceOf(recordIterator, IDisposable.class)) {
                        ((IDisposable) recordIterator).dispose();
                    }
                }

                if (exit) {
                    break;
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(keyIterator, IDisposable.class)) {
                ((IDisposable) keyIterator).dispose();
            }
        }

        if (candidates.size() > 0) {
            return candidates.get_Item(0);
        }

        return null;
    }

    /**
     * Returns the first subtable of the first non-empty list in dictionary iteration order, or
     * null if there is none.
     */
    public final CmapSubtable getFirstSubtable() {

        Iterator<KeyValuePair<String, List<SubtableRecord>>> iterator = subtables.iterator();
        try {
            while (iterator.hasNext()) {
                KeyValuePair<String, List<SubtableRecord>> pair = iterator.next();
                List<SubtableRecord> list = pair.getValue();

                if (list.size() > 0) {
                    return list.get_Item(0).subtable;
                }
            }

            return null;
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    @Override
    public void writeTo(BinaryWriter writer) {
        // Only the subtable selectSubtable(true) chooses is written; when there is none, nothing
        // at all is written.
        CmapSubtable subTable = selectSubtable(true);

        if (subTable == null) {
            return;
        }

        // The record is found by reference identity, which works because selectSubtable returns
        // subtables taken from the stored records.
        SubtableRecord[] recordArr = new SubtableRecord[]{findRecord(subTable)};

        writer.writeShort(0);
        writer.writeShort(recordArr.length & 0xffff);

        int accumulatedOffset = 0;

        for (int i = 0; i < recordArr.length; i++) {
            // encode must run before dataLength is read; all record entries are written before any
            // subtable data, matching the offsets computed here.
            recordArr[i].encode();
            writer.writeShort(recordArr[i].platformId & 0xffff);
            writer.writeShort(recordArr[i].encodingId & 0xffff);
            // Offsets count from the table start: 4 header bytes, 8 bytes per record (two shorts
            // and an int), then the data of earlier records; with the single record written here,
            // 4 + 1 * 8 + 0 = 12.
            writer.writeInt(4 + recordArr.length * 8 + accumulatedOffset);
            accumulatedOffset += (int) recordArr[i].dataLength;
        }

        for (int i = 0; i < recordArr.length; i++) {
            writer.writeBytes(recordArr[i].data, 0, recordArr[i].data.length);
        }
    }

    private SubtableRecord findRecord(CmapSubtable subTable) {

        Iterator<String> keyIterator = subtables.getKeys().iterator();
        try {
            while (keyIterator.hasNext()) {
                String key = keyIterator.next();
                Iterator<SubtableRecord> recordIterator = subtables.get_Item(key).iterator();
                try {
                    while (recordIterator.hasNext()) {
                        SubtableRecord record = recordIterator.next();
                        if (ObjectUtils.referenceEquals(record.subtable, subTable)) {
                            return record;
                        }
                    }
                } finally {
                    if (TypeHelper.isInstanceOf(recordIterator, IDisposable.class)) {
                        ((IDisposable) recordIterator).dispose();
                    }
                }
            }

            return null;
        } finally {
            if (TypeHelper.isInstanceOf(keyIterator, IDisposable.class)) {
                ((IDisposable) keyIterator).dispose();
            }
        }
    }

    public final boolean hasSymbolSubtable() {
        CmapSubtable[] subtableArr = getSubtables(3, 0);

        return subtableArr.length > 0;
    }

    /**
     * Builds keys such as "3_1" for platform 3, encoding 1, so records with the same pair share
     * one list.
     */
    private static String makeKey(int platformId, int encodingId) {
        return StringHelper.format("{0}_{1}", new Object[]{platformId, encodingId});
    }

    /**
     * Pairs a subtable with its platform and encoding ids and, after encode, with its serialized
     * bytes and their length.
     */
    private static class SubtableRecord {

        public int platformId;
        public int encodingId;

        public byte[] data;
        public long dataLength;
        public CmapSubtable subtable;

        public SubtableRecord(int platformId, int encodingId, FontTable table) {
            this.platformId = platformId;
            this.encodingId = encodingId;

            subtable = new CmapFormat4Subtable(platformId, encodingId, table);
        }

        /**
         * Serializes the subtable into an in-memory stream and keeps a copy of the bytes;
         * dataLength widens the array length as an unsigned 32-bit value. The stream is disposed
         * even if writing fails.
         */
        public final void encode() {
            MemoryStream2 ms = new MemoryStream2();

            try {
                BinaryWriter w = new BinaryWriter(ms);
                subtable.write(w);

                ms.flush();
                ms.setPosition(0);

                data = ms.toArray();
                dataLength = data.length & 0xffffffffL;
            } finally {
                if (ms != null) {
                    ms.dispose();
                }
            }
        }
    }
}
