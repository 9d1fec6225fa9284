/*
 * Keeps a font's name records in two views. A sorted list, ordered by platform, encoding, language
 * and name id, drives writing. A map from name id to record lists drives lookups. readPayload
 * parses the records and decodes each string with a charset chosen by platform and encoding. For
 * an in-memory table, readChecksummed fills in standard Macintosh and Windows names and serialises
 * the sorted list. setName replaces a name on both platforms and raises changeEvent; getName and
 * getNameTable pick records of the configured platform.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.c.a.s.ms.System.ClassType;
import com.belvovio.signature.internal.c.a.s.ms.System.EventArgs;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.s.ms.System.TypedAction;
import com.belvovio.signature.internal.c.a.s.ms.System.UInt16;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.c.a.s.internal.util2.EventHolder;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Comparator;
import java.util.Iterator;

/**
 * Name table
 */
public class NameTableData extends FontTableEntry {
    /**
     * Keys and values are the same record object. Because the comparator ignores the string, two
     * records with equal ids count as one entry.
     */
    private SortedNameRecords sortedRecords;
    /**
     * Each list holds at most one record per platform, encoding and language. A replaced record
     * moves to the end of its list.
     */
    private Dictionary<Integer, List<NameRecord>> recordsByNameId;

    public NameTableData(FontTables tables, TrueTypeFont font) {
        super(tables, font);
        this.sortedRecords = new SortedNameRecords();
        this.recordsByNameId = new Dictionary<>();
    }

    /**
     * This constructor leaves sortedRecords unset; readPayload creates it, so records can only be
     * added after parsing.
     */
    public NameTableData(TreeNode treeNode, long offset, long length, long checksum) {
        super(treeNode, offset, length, checksum);
        this.recordsByNameId = new Dictionary<>();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void readPayload(BigEndianReader reader) {
        // The value of getLength() is used as the read start here and as the base for string
        // offsets below.
        reader.seek(getLength() & 0xffffffffL);
        // format, not used
        reader.readUInt16();
        int count = reader.readUInt16();
        // A fresh sorted list replaces any earlier one. recordsByNameId is not cleared, but parsed
        // records replace entries with the same ids.
        this.sortedRecords = new SortedNameRecords();

        // Start of the string storage, counted from the same base as the read start.
        int stringOffset = reader.readUInt16();

        for (int i = 0; i < (count & 0xffff); i++) {
            NameRecord record = new NameRecord();

            record.platformId = reader.readUInt16();
            record.encodingId = reader.readUInt16();
            record.languageId = reader.readUInt16();
            record.nameId = reader.readUInt16();

            int length = reader.readUInt16() & 0xffff;
            int offset = reader.readUInt16() & 0xffff;

            // The charset is chosen by platform. Platform 0 uses UTF-16BE. Platform 1 uses Big5
            // for encoding 2 and Latin-1 otherwise. Platform 3 uses Big5 for encoding 4 and
            // UTF-16BE otherwise. Platform 2 picks by encodings 0, 1 and 2. Any other platform is
            // logged and skipped.
            String encoding = "ISO-8859-1";

            if ((record.platformId & 0xffff) == 0) {
                encoding = "utf-16be";
            } else if ((record.platformId & 0xffff) == 1) {
                if ((record.encodingId & 0xffff) == 2) {
                    encoding = "big5";
                }
            } else if ((record.platformId & 0xffff) == 3) {
                if ((record.encodingId & 0xffff) == 4) {
                    encoding = "big5";
                } else {
                    encoding = "utf-16be";
                }
            } else if ((record.platformId & 0xffff) == 2) {
                if ((record.encodingId & 0xffff) == 0) {
                    encoding = "us-ascii";
                } else if ((record.encodingId & 0xffff) == 1) {
                    encoding = "ISO-10646-UCS-2";
                } else if ((record.encodingId & 0xffff) == 2) {
                    encoding = "ISO-8859-1";
                }
            } else {
                FontLogger.warn(StringExtensions
                        .format("could not read names for {0} platform", new Object[]{Integer.valueOf(record.platformId)}));
                // The skip happens after all six fields are read, so the reader already sits at
                // the next record's header.
                continue;
            }

            // The record position is saved before jumping to the string at base plus stringOffset
            // plus offset, for example 100 + 78 + 10 = 188. It is restored afterwards so the next
            // header is read in place.
            long saveOffset = reader.getPosition();
            reader.seek(((getLength() & 0xffffffffL) + (stringOffset & 0xffff) & 0xffffffffL) + offset & 0xffffffffL);

            record.value = reader.readEncodedStringOptional(length, encoding, true);
            // replace is true, so a later record with the same ids overrides an earlier one in
            // both views.
            this.addRecord(record, true);

            reader.seek(saveOffset);
        }
        super.readPayload(reader);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void readChecksummed(byte[][] buffer, long[] length, long[] checksum) {
        // Only a table held in memory is rebuilt from its records; otherwise the base class
        // supplies the bytes.
        if (this.isInMemory()) {
            MemoryStream2 stream = new MemoryStream2();
            try {
                final BinaryWriter2 writer = new BinaryWriter2(stream, true);
                try {
                    // The family name falls back from name id 4 to name id 1, then to the string
                    // of ClassType.getDefault().
                    String familyName = this.getName(4);
                    if (familyName == null) {
                        familyName = this.getName(1);
                    }
                    if (familyName == null) {
                        familyName = ClassType.getDefault().toString();
                    }

                    // With replace false, existing names with these ids stay in the sorted list,
                    // so only missing ones are added. The additions stay in the table after this
                    // call.
                    this.addMacName(1, familyName, false);
                    this.addMacName(2, "Regular", false);
                    this.addMacName(3, familyName, false);
                    this.addMacName(4, familyName, false);
                    this.addMacName(5, "Version 1.1", false);
                    this.addMacName(6, familyName, false);

                    this.addWindowsName(1, familyName, false);
                    this.addWindowsName(2, "Regular", false);
                    this.addWindowsName(3, familyName, false);
                    this.addWindowsName(4, familyName, false);
                    this.addWindowsName(5, "Version 1.1", false);
                    this.addWindowsName(6, familyName, false);

                    int prevStringOffset = 0;
                    //size of each name record is 12
                    int formatRecordSize = 12;
                    // The header has three 16-bit fields, so strings start at 12 × count + 6. For
                    // example, 12 records put them at 150.
                    int headerSize = 6;

                    //write the record header
                    writer.writeUInt16(0);
                    writer.writeUInt16(this.sortedRecords.size() & 0xffff);
                    writer.writeUInt16((formatRecordSize * sortedRecords.size()) + headerSize & 0xffff);

                    // First pass: records are written in sorted order, each getting the running
                    // string offset. The second pass must write the strings in this same order.
                    Iterator iterator = this.sortedRecords.getKeys().iterator();
                    try {
                        while (iterator.hasNext()) {
                            NameRecord key = (NameRecord) iterator.next();
                            NameRecord record = (NameRecord) this.sortedRecords.get_Item(key);

                            writer.writeUInt16(record.platformId);
                            writer.writeUInt16(record.encodingId);
                            writer.writeUInt16(record.languageId);
                            writer.writeUInt16(record.nameId);

                            // Windows strings are UTF-16BE, so their byte length is twice the char
                            // count. Macintosh strings count one byte per char, and other
                            // platforms get no bytes. Both length and offset wrap above 65535.
                            if ((record.platformId & 0xffff) == 3) {
                                writer.writeUInt16(record.value.length() * 2 & 0xffff);
                                writer.writeUInt16(prevStringOffset & 0xffff);

                                // For example, a Windows value of 5 chars takes 10 bytes, so the
                                // next string starts 10 bytes later.
                                prevStringOffset += (record.value.length() * 2);
                            } else {
                                int len = (record.platformId & 0xffff) == 1 ? record.value.length() : 0;
                                writer.writeUInt16(len & 0xffff);
                                writer.writeUInt16(prevStringOffset & 0xffff);

                                prevStringOffset += len;
                            }
                        }
                    } finally {
                        if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                            ((IDisposable) iterator).dispose();
                        }
                    }

                    // Second pass: string bytes in the same order. Bytes are written only for
                    // platforms 3 and 1, which matches the zero length given to the others.
                    Iterator stringIterator = this.sortedRecords.getKeys().iterator();
                    try {
                        while (stringIterator.hasNext()) {
                            NameRecord key = (NameRecord) stringIterator.next();
                            NameRecord record = (NameRecord) this.sortedRecords.get_Item(key);
                            if ((record.platformId & 0xffff) == 3) {
                                writer.writeStringWithEncoding(record.value, "utf-16be");
                            } else if ((record.platformId & 0xffff) == 1) {
                                writer.writeStringWithEncoding(record.value, "ASCII");
                            }
                        }
                    } finally {
                        if (TypeHelper.isInstance(stringIterator, IDisposable.class)) {
                            ((IDisposable) stringIterator).dispose();
                        }
                    }
                    this.readPadded(writer, stream, buffer, length, checksum);
                } finally {
                    writer.dispose();
                }
            } finally {
                stream.dispose();
            }
        } else {
            super.readChecksummed(buffer, length, checksum);
        }
    }

    /**
     * Macintosh record: platform 1, encoding 0, language 0.
     */
    private void addMacName(int nameId, String name, boolean replace) {
        this.addName(0, nameId, 1, 0, name, replace);
    }

    private void addWindowsName(int nameId, String name, boolean replace) {
        // Windows record: platform 3, encoding 1, language 1033 (US English).
        this.addName(1033, nameId, 3, 1, name, replace);
    }

    private void addName(int languageId, int nameId, int platformId, int encodingId, String value, boolean replace) {
        NameRecord record = new NameRecord();
        record.languageId = languageId & 0xffff;
        record.nameId = nameId & 0xffff;
        record.platformId = platformId & 0xffff;
        record.encodingId = encodingId & 0xffff;
        record.value = value;
        this.addRecord(record, replace);
    }

    /**
     * The sorted list honours replace, but the per-id list below always swaps in the new record.
     * With replace false, the two views can therefore hold different strings for the same ids.
     */
    private void addRecord(NameRecord record, boolean replace) {
        if (this.sortedRecords.containsRecord(record)) {
            if (replace) {
                this.sortedRecords.removeRecord(record);
                this.sortedRecords.addRecord(record);
            }
        } else {
            this.sortedRecords.addRecord(record);
        }

        if (!this.recordsByNameId.containsKey(record.nameId)) {
            this.recordsByNameId.addItem(Integer.valueOf(record.nameId), new List<NameRecord>());
        }

        List<NameRecord> recordsList = this.recordsByNameId.get_Item(record.nameId);
        // Integer.MIN_VALUE marks that no record with matching ids was found.
        int index = Integer.MIN_VALUE;
        for (int i = 0; i < recordsList.size(); i++) {
            NameRecord r = recordsList.get_Item(i);
            if (r.platformId == record.platformId
                    && r.nameId == record.nameId
                    && r.languageId == record.languageId
                    && r.encodingId == record.encodingId) {
                index = i;
                break;
            }
        }
        if (index != Integer.MIN_VALUE) {
            recordsList.removeAt(index);
        }
        recordsList.addItem(record);
    }

    /**
     * Returns null when the id is unknown. Otherwise it returns a table of value and language
     * pairs from records on the configured platform, which may be empty.
     */
    public final NameTable getNameTable(int /*ushort*/ nameId) {
        if (!this.recordsByNameId.containsKey(nameId & 0xffff)) {
            return null;
        }

        NameTable table = new NameTable();
        Iterator iterator = this.recordsByNameId.get_Item(nameId & 0xffff).iterator();
        try {
            while (iterator.hasNext()) {
                NameRecord record = (NameRecord) iterator.next();
                if ((record.platformId & 0xffff) == FontConfig.getInstance().getPlatformId()) {
                    table.add(record.value, record.languageId & 0xffff);
                }
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        return table;
    }

    public final void setName(int /*ushort*/ nameId, String value) {
        // The Windows and Macintosh records are both replaced before the change handlers run.
        this.addWindowsName(nameId & 0xffff, value, true);
        this.addMacName(nameId & 0xffff, value, true);
        if (changeHandlers != null) {
            changeHandlers.invoke(this, new NameChangedEventArgs(nameId));
        }
    }

    /**
     * Returns null for an unknown id. It prefers a configured-platform record with language 1033
     * or 2057; if none qualifies, it returns the first record in the list, whatever its platform.
     */
    public final String getName(int /*ushort*/ nameId) {
        if (!this.recordsByNameId.containsKey(nameId & 0xffff)) {
            return null;
        }
        List<NameRecord> recordsList = this.recordsByNameId.get_Item(nameId & 0xffff);
        Iterator iterator = recordsList.iterator();
        try {
            while (iterator.hasNext()) {
                NameRecord record = (NameRecord) iterator.next();
                if (((record.platformId & 0xffff) == FontConfig.getInstance().getPlatformId())
                        && ((record.languageId & 0xffff) == 1033 || (record.languageId & 0xffff) == 2057)) {
                    return record.value;
                }
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        return recordsList.get_Item(0).value;
    }

    /**
     * Set by changeEvent's initializer while this object is being constructed, so setName finds it
     * non-null afterwards.
     */
    private TypedAction changeHandlers;

    /**
     * Occurs when the name table changes.
     */
    public final EventHolder<TypedAction> changeEvent = new EventHolder<TypedAction>() {
        {
            // add our own handler
            changeHandlers = new TypedAction() {
                /**
                 * Propagate the event to all of our handlers.
                 *
                 * @param sender The sender object.
                 * @param args The event arguments.
                 */
                @Override
                public void invoke(Object sender, EventArgs args) {
                    for (Iterator iterator = changeHandlers.iterator(); iterator.hasNext(); ) {
                        TypedAction handler = (TypedAction)iterator.next();
                        handler.invoke(sender, args);
                    }
                }
            };
        }
    };

    /**
     * Class containing event arguments for the Change event of a NameTableData object.
     *
     */
    public static class NameChangedEventArgs extends EventArgs {
        /**
         * Gets or sets the identifier of the name that changed.
         */
        public int nameId;

        /**
         * Initializes a new instance of the NameChangedEventArgs class.
         *
         * @param nameId The identifier of the name that changed.
         */
        public NameChangedEventArgs(int /*ushort*/ nameId) {
            this.nameId = nameId;
        }
    }

    /**
     * The ids are unsigned 16-bit values kept in ints; value holds the decoded string.
     */
    private static class NameRecord {
        public int platformId;
        public int encodingId;
        public int languageId;
        public int nameId;
        public String value;

    }

    /**
     * Orders by platform, then encoding, language and name id, and never looks at the string. For
     * example, (3,1,1033,4) sorts before (3,1,1033,6).
     */
    private static class NameRecordComparator implements Comparator<Object> {
        /**
         * {@inheritDoc}
         */
        @Override
        public final int compare(Object x, Object y) {
            NameRecord rx = (NameRecord) x;
            NameRecord ry = (NameRecord) y;

            int c = UInt16.compare(rx.platformId, ry.platformId);
            if (c == 0) {
                c = UInt16.compare(rx.encodingId, ry.encodingId);
                if (c == 0) {
                    c = UInt16.compare(rx.languageId, ry.languageId);
                    if (c == 0) {
                        c = UInt16.compare(rx.nameId, ry.nameId);
                    }
                }
            }

            return c;
        }
    }

    /**
     * A staticly sorted list of name records.
     */
    private static class SortedNameRecords extends SortedList<Object, Object> {
        /**
         * Initializes a new instance of the SortedNameRecords class.
         */
        public SortedNameRecords() {
            super(new NameRecordComparator());
        }

        /**
         * Adds the specified name record.
         *
         * @param record The name record to add.
         */
        public final void addRecord(NameRecord record) {
            // Key and value are the same record, so lookups by an equivalent key find the stored
            // record.
            super.addItem(record, record);
        }

        /**
         * Returns a value indicating whether the specified record is already
         * in the list.
         *
         * @param record The name record.
         * @return true if the table already contains the record; otherwise,
         *         false.
         */
        public final boolean containsRecord(NameRecord record) {
            // The match is made through the comparator, that is by the four ids only.
            return this.containsKey(record);
        }

        /**
         * Removes the specified name record
         *
         * @param record The name record to remove.
         */
        public final void removeRecord(NameRecord record) {
            super.removeItemByKey(record);
        }
    }
}
