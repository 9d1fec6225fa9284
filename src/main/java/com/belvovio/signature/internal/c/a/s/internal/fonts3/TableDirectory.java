/*
 * Parses the table directory at the start of a TrueType or OpenType file. It reads the header
 * fields and then one record per table, with tag, offset, length and checksum. Signature tables
 * are dropped, and numTables is reset to the number of records kept. The searchRange,
 * entrySelector and rangeShift fields keep the values read from the file.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.slides.Collections.Generic.List;

public class TableDirectory {
    public long version;
    public int numTables;
    public int searchRange;
    public int entrySelector;
    public int rangeShift;
    public TableRecord[] tables;

    public TableDirectory(byte[] data) {
        ByteReader reader = new ByteReader(data);
        this.version = reader.readUInt32();
        this.numTables = reader.readUInt16();
        this.searchRange = reader.readUInt16();
        this.entrySelector = reader.readUInt16();
        this.rangeShift = reader.readUInt16();
        // The table count is read as unsigned 16-bit.
        List records = new List(this.numTables & '\uffff');

        for (int i = 0; i < (this.numTables & '\uffff'); ++i) {
            TableRecord record = new TableRecord();
            // The 32-bit tag is turned into a string so it can be compared with the signature tag
            // below.
            record.tag = TagDecoder.decode(reader.readUInt32());
            record.offset = reader.readUInt32();
            record.length = reader.readUInt32();
            record.checksum = reader.readUInt32();
            // Signature tables are left out of the directory
            if (!"DSIG".equals(record.tag)) {
                records.addItem(record);
            }
        }

        // For example, 5 records of which one is a signature give numTables 4.
        this.numTables = records.size() & '\uffff';
        this.tables = (TableRecord[]) records.toArray(new TableRecord[0]);
    }
}
