/*
 * Parses an sfnt table directory: the header fields, then one tag, checksum, offset and length
 * record per table. It keeps every record except DSIG and resets numTables to the number kept.
 */
package com.belvovio.signature.internal.eot;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.codec.collections.ItemList;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class TableDirectory {
    public int entrySelector;
    public int numTables;
    public int rangeShift;
    public int searchRange;
    public long sfntVersion;
    public TableRecord[] tables;

    public TableDirectory(byte[] data) {
        TableBuffer reader = new TableBuffer(data);
        this.sfntVersion = reader.readUInt32();
        this.numTables = reader.readUInt16();
        this.searchRange = reader.readUInt16();
        this.entrySelector = reader.readUInt16();
        this.rangeShift = reader.readUInt16();
        ItemList table = new ItemList(this.numTables & 65535);
        for (int i = 0; i < (this.numTables & 65535); i++) {
            TableRecord item = new TableRecord();
            item.tag = FontTags.decodeTag(reader.readUInt32());
            item.checksum = reader.readUInt32();
            item.offset = reader.readUInt32();
            item.length = reader.readUInt32();
            // digital signature tables are dropped
            if (!StringUtils.stringEquals(item.tag, "DSIG")) {
                table.addItem(item);
            }
        }
        // With 12 entries including DSIG, numTables becomes 11, while searchRange, entrySelector
        // and rangeShift keep the values read.
        this.numTables = table.size() & 65535;
        this.tables = TypeUtils.castArray(table.toArray(TypeUtils.typeInfo(TableRecord.class)),
                TableRecord[].class);
    }
}
