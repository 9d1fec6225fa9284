package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.process.Debug2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * This class contains OpenType's table directory.
 */
class TableDirectory {
    /**
     * The size of the header in bytes.
     */
    public static final int HEADER_SIZE = 12;

    /**
     * Version of the font file.
     */
    public long sfntVersion;

    /**
     * Number of tables.
     */
    public int numTables;

    /**
     * Search range.
     */
    public int searchRange;

    /**
     * Entry selector.
     */
    public int entrySelector;

    /**
     * Range shift.
     */
    public int rangeShift;

    /**
     * Array of tables.
     */
    public ObjectInfo[] tables;

    /**
     * Initializes a new instance of the TableDirectory class.
     *
     * @param data data which contains font table directory.
     */
    public TableDirectory(byte[] data) {
        Debug2.assertMessage(data != null, "Data can not be null");

        ByteReader reader = new ByteReader(data);

        // The header is a 4-byte version followed by four 16-bit fields, 12 bytes in all as in
        // HEADER_SIZE; each table record then takes 16 bytes.
        this.sfntVersion = reader.readUInt32();
        this.numTables = reader.readUShort();
        this.searchRange = reader.readUShort();
        this.entrySelector = reader.readUShort();
        this.rangeShift = reader.readUShort();

        // The mask keeps the count in 0 to 65535.
        GenericList<ObjectInfo> tableList = new GenericList<ObjectInfo>(this.numTables & 0xFFFF);
        for (int i = 0; i < (this.numTables & 0xFFFF); i++) {
            ObjectInfo info = new ObjectInfo();
            info.tag = TagUtil.tagToString(reader.readUInt32());
            info.checkSum = reader.readUInt32();
            info.offset = reader.readUInt32();
            info.length = reader.readUInt32();

            // The digital signature table is not included.
            if (StringHelper.areEqual(info.tag, "DSIG")) {
                // All four fields of the skipped entry were already read, so the reader stays
                // aligned on the next record.
                continue;
            }

            tableList.addItem(info);
        }

        // numTables now holds the kept count, which is one lower than the header value when a DSIG
        // entry was present; searchRange, entrySelector and rangeShift still reflect the header.
        this.numTables = tableList.size();
        this.tables = (ObjectInfo[]) tableList.toArray(new ObjectInfo[0]);
    }
}
