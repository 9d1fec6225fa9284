/*
 * Parses an sfnt offset table and its table directory from the start of a byte buffer. It reads a
 * 32-bit version and four 16-bit fields, then one tag, checksum, offset and length per table,
 * dropping any DSIG record.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.runtime.Debug2;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.core.shared.runtime.system.collections.Generic.List;

class SfntDirectory {
    /**
     * Size in bytes of the fixed header: 4 for the version plus four 2-byte fields.
     */
    public static final int OFFSET_TABLE_SIZE = 3 * 4;

    // <offset subtable>
    public long sfntVersion;
    public int numTables;    // (!)Unsigned
    public int searchRange;
    public int entrySelector;
    public int rangeShift;
    // <end offset subtable>

    // Table directory
    public TableRecord[] tables;

    /**
     * Reads the directory from raw buffer data.
     *
     * @param data The raw data.
     */
    public SfntDirectory(byte[] data) {
        Debug2.assertTrue(data != null, "Data can not be null");

        FontBuffer fs = new FontBuffer(data);

        sfntVersion = fs.readUInt32();
        numTables = fs.readUInt16();
        searchRange = fs.readUInt16();
        entrySelector = fs.readUInt16();
        rangeShift = fs.readUInt16();

        List _tables = new List(numTables & 0xffff);

        for (int i = 0; i < (numTables & 0xffff); i++) {
            TableRecord table = new TableRecord();
            table.tag = TagConverter.tagToString(fs.readUInt32());
            table.checkSum = fs.readUInt32(); // checkSum
            table.offset = fs.readUInt32(); // offset
            table.length = fs.readUInt32(); // length

            // The signature table is skipped.
            if (!StringFormatter.areEqual(table.tag, "DSIG")) {
                _tables.addItem(table);
            }
        }

        // From here numTables is the count of kept records, so when a DSIG is dropped it is lower
        // than the header value, while searchRange and the other header fields are unchanged.
        numTables = _tables.size();

        tables = (TableRecord[]) _tables.toArray(new TableRecord[0]);
    }
}
