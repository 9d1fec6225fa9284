/*
 * Builds a whole WOFF file in memory from the tables of a TrueType font program. build makes one
 * TableEntry per table, holding its serialized and possibly deflated bytes. It sizes one buffer as
 * a 44-byte header, 20 bytes of directory per table, and each table's stored data padded to four
 * bytes. It then writes the header, the directory and the table data in that order. Directory
 * offsets and data positions come from the same align4 walk over the entries, so both passes must
 * visit the entries in the same order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

import java.util.Arrays;

class WoffLayoutBuilder {

    /**
     * When set, tables under 100 bytes and the loca table are stored uncompressed.
     */
    protected boolean compress = false;

    private static final long WOFF_SIGNATURE = 2001684038L;
    private static final int HEADER_SIZE = 44;

    /**
     * 0 appends the context's getTableList tables after the keyed tables; any other value uses
     * only the keyed tables.
     */
    private int mode;

    public WoffLayoutBuilder(int mode) {
        this.mode = mode;
    }

    /**
     * Example with three stored tables of 10, 20 and 7 bytes: the records take 60 bytes and the
     * directory ends at 104. The data takes align4(10)=12, align4(32)=32, align4(39)=40, so the
     * total is 144.
     */
    public WritableData build(TrueTypeFontProgram font) {
        GenericList<TableEntry> uncompressedTables = collectTableEntries(font);
        int tagTableSize = getTableRecordsSize(uncompressedTables);
        int woffHeaderSize = 44;
        int directorySize = woffHeaderSize + tagTableSize;
        int tableDataSize = getAlignedTablesSize(uncompressedTables);
        int totalSize = directorySize + tableDataSize;

        // The head table supplies the major and minor version fields, so the build cannot go on
        // without it.
        HeadTable head = font.getContext().getHeadTable();
        if (head == null) {
            throw new FontException3("table 'head' is null in font passed");
        }

        // With no metrics table, a substitute from TableFactory.create is used, built from the
        // table count and 65536. Its code becomes the flavor. With zero tables there is nothing to
        // convert, so an exception is thrown.
        GlyphMetrics2 maxpTable = font.getContext().getMetricsTable();
        if (maxpTable == null) {
            int numTables = font.getContext().tables.getKeys().size();
            if (numTables == 0) {
                throw new FontException3("There are no tables to convert into woff format");
            } else {
                maxpTable = TableFactory.create(numTables, 65536L);
            }
        }

        int flavor = TypeConverter.convertInt(maxpTable.getCode(), 10);
        WritableData result = WritableData.allocate(totalSize);
        int offset = 0;

        // Each writer returns the bytes it wrote, so offset moves past the 44-byte header and then
        // past the directory records.
        offset += writeHeader(result, offset, uncompressedTables, flavor, totalSize,
                getHeadMajorVersion(head), getHeadMinorVersion(head));

        offset += writeTableDirectory(result, offset, uncompressedTables);
        offset += writeTableData(result, offset, uncompressedTables);

        return result;
    }

    private static int getHeadMajorVersion(HeadTable head) {
        // The font revision is split into two 16-bit halves. For example, 0x00010002 gives major 1
        // from the high half and minor 2 from the low half.
        return (TypeConverter.convertInt(head.getFontRevision(), 13) >> 16) & 0xffff;
    }

    private static int getHeadMinorVersion(HeadTable head) {
        return TypeConverter.convertInt(head.getFontRevision(), 13) & 0xffff;
    }

    /**
     * Rounds up to the next multiple of four: 0 gives 0, 5 gives 8, 8 stays 8.
     */
    private static int align4(int pos) {
        return (pos + 3) & (~3);
    }

    private static int getTableRecordsSize(GenericList<TableEntry> uncompressedTables) {
        return TableEntry.ENTRY_SIZE * uncompressedTables.size();
    }

    // sfnt offset table plus a 16-byte record per table
    private static int getTableDirectorySize(GenericList<TableEntry> uncompressedTables) {
        return 12 + 16 * uncompressedTables.size();
    }

    /**
     * Padding is applied after each table. Original lengths 10 and 20 give align4(10)=12, then
     * align4(12+20)=32.
     */
    private static int getOriginalLengthSum(GenericList<TableEntry> uncompressedTables) {
        int behindTables = 0;
        for (TableEntry tableEntry : uncompressedTables) {
            // Length of the uncompressed font table, padded to a multiple of four bytes
            behindTables = align4(behindTables + TypeConverter.convertInt(tableEntry.getOriginalLength(), 11));
        }
        return behindTables;
    }

    /**
     * Uses the stored length, which may be compressed, and pads it in the same way writeTableData
     * moves its position, so totalSize matches the bytes actually written.
     */
    private static int getAlignedTablesSize(GenericList<TableEntry> uncompressedTables) {
        int size = 0;
        for (TableEntry tableEntry : uncompressedTables) {
            size = align4(size + tableEntry.getDataLength());
        }
        return size;
    }

    /**
     * Writes fonts header.
     */
    private static int writeHeader(WritableData data, int offset, GenericList<TableEntry> uncompressedTables,
            int maxpVersion, int totalSize, int majorVersion, int minorVersion) {
        // The fields add up to 44 bytes. maxpVersion carries the flavor worked out in build.
        int pos = offset;
        pos += data.writeUInt32BE(pos, 2001684038L); // 'wOFF' 0-3
        pos += data.writeUInt32BE(pos, maxpVersion); // The "flavor" or decoding requirements for this font 4-7
        pos += data.writeUInt32BE(pos, totalSize); // Total size of WOFF file. 8-11

        pos += data.writeUInt16BE(pos, uncompressedTables.size()); // Number of entries in directory of font 12-13
        pos += data.writeUInt16BE(pos, 0); // This field is reserved and must be set to zero. 14-15

        // Example with two tables whose original lengths are 10 and 20: the padded sum is 32, and
        // the sfnt directory is 12+16*2=44, so 76 is written.
        int totalSfntSize = getOriginalLengthSum(uncompressedTables) + getTableDirectorySize(uncompressedTables);
        pos += data.writeUInt32BE(pos, totalSfntSize); // Total size needed for the uncompressed font, including sfnt header, directory, and tables. 16-19

        pos += data.writeUInt16BE(pos, majorVersion); // Major version of the font 20-21
        pos += data.writeUInt16BE(pos, minorVersion); // Minor version of the font 22-23

        // No metadata or private block is written, so all their offsets and lengths are zero.
        pos += data.writeUInt32BE(pos, 0L); // Offset to metadata block, from beginning of WOFF file 24-27
        pos += data.writeUInt32BE(pos, 0L); // Length of compressed metadata block. 28-31
        pos += data.writeUInt32BE(pos, 0L); // Uncompressed size of metadata block. 32-35

        pos += data.writeUInt32BE(pos, 0L); // Offset to private data block, from beginning of WOFF file 36-39
        pos += data.writeUInt32BE(pos, 0L); // Length of private data block. 40-43

        return pos - offset;
    }

    private static int writeTableDirectory(WritableData data, int offset,
            GenericList<TableEntry> uncompressedTables) {
        int pos = offset;
        int directorySize = TableEntry.ENTRY_SIZE * uncompressedTables.size();
        // directory holds the data offset of the current entry, not a record position. It starts
        // just past the last record. With a 44-byte header and 20-byte records it is already a
        // multiple of four.
        int directory = align4(offset + directorySize);
        for (TableEntry entry : uncompressedTables) {
            int ep1 = entry.writeDirectoryEntry(data, directory, pos);
            pos += ep1;
            // Moves on by the padded stored length, the same step writeTableData takes, so each
            // record points at its table's bytes.
            directory = align4(directory + entry.getDataLength());
        }

        // Equal to pos - offset, because writeDirectoryEntry always returns ENTRY_SIZE.
        return directorySize;
    }

    private static int writeTableData(WritableData data, int offset, GenericList<TableEntry> uncompressedTables) {
        int tables = align4(offset);
        for (TableEntry entry : uncompressedTables) {
            // An empty table writes nothing and returns 0, and align4 of an unchanged position
            // moves nowhere, so empty tables take no space. The returned size includes the
            // trailing padding.
            tables = align4(tables + entry.writeData(data, tables));
        }
        return tables - offset;
    }

    private GenericList<TableEntry> collectTableEntries(TrueTypeFontProgram font) {
        GenericList<TableEntry> uncompressedTables = new GenericList<>();

        // Keyed tables come first, in key order, and that order is kept in the directory and the
        // data.
        for (String tag : font.getContext().tables.getKeys()) {
            TableEntry entry = new TableEntry();
            fillTableEntry(entry, font.getContext().tables.get_Item(tag), tag);
            uncompressedTables.addItem(entry);
        }

        if (mode == 0) {
            for (FontTable table : font.getContext().getTableList()) {
                TableEntry entry = new TableEntry();
                fillTableEntry(entry, table, table.getTag());
                uncompressedTables.add(entry);
            }
        }

        return uncompressedTables;
    }

    /**
     * writeTo fills one-element arrays that serve as out-parameters for the bytes, the declared
     * length and the checksum.
     */
    private void fillTableEntry(TableEntry entry, FontTable2 table, String tag) {
        int tagValue = TableFactory.tagOf(tag);
        entry.setTag(tagValue);

        byte[] tableData = null;
        long length = 0;
        long checksum = 0;
        byte[][] tableDataRef = {tableData};
        long[] lengthRef = {length};
        long[] checksumRef = {checksum};
        table.writeTo(tableDataRef, lengthRef, checksumRef);
        tableData = tableDataRef[0];
        length = lengthRef[0];
        checksum = checksumRef[0];
        // When the declared length and the byte count differ, Arrays.copyOf truncates the bytes or
        // pads them with zeros to the chosen length. Example: a short-format loca table declares
        // 20 bytes and numGlyphs is 9, so 20/2-1=9 and the length 20 is kept. Serialized bytes of
        // 18 then get two zero bytes added.
        if ((TypeConverter.convert(length, 10)) != tableData.length) {
            length = getTableLength(length, tableData, table, tag);
            tableData = Arrays.copyOf(tableData, (int) length);
        }

        // Length of the uncompressed font table
        length = TypeConverter.convert(tableData.length, 9);
        entry.setOriginalLength(TypeConverter.convertInt(length, 10));
        entry.setChecksum(TypeConverter.convertUnsigned(checksum, 10));
        setCompressedData(entry, TypeConverter.convertInt(length, 10), tableData, tagValue);
    }

    /**
     * Length to use when the declared table length differs from its data: a short-format loca table
     * keeps the declared length if it matches the glyph count, otherwise the data length is used.
     */
    private long getTableLength(long length, byte[] tableData, FontTable2 table, String tag) {
        if (tag.equals("loca")
                && table instanceof LocaTable
                && table.getFontDirectory().getHeadTable().getIndexToLocFormat() == 0) {

            LocaTable loca = (LocaTable) table;
            if (table.getFontDirectory().getMaxProfile().getNumGlyphs() == length / 2 - 1) {
                return length;
            }
        }

        return tableData.length;
    }

    private void setCompressedData(TableEntry entry, int length, byte[] tableData, int tag) {
        // With compress false, every table goes through deflate. The deflated form is kept only
        // when it is strictly smaller than the original. A table that is not smaller is stored
        // raw, and its stored length then equals its original length.
        if (compress && (length < 100 || tag == TableFactory.tagOf("loca"))) {
            entry.setData(tableData);
        } else {
            byte[] compressedTable = WoffCompression.compressDeflate(tableData);
            if (compressedTable.length >= length) // compressed table should be smaller than original
            {
                entry.setData(tableData);
            } else {
                entry.setData(compressedTable);
            }
        }
    }

    /**
     * Table Directory Entry
     */
    private static class TableEntry {

        /**
         * Table tag value.
         */
        private long tag;

        /**
         * Length of the uncompressed font table.
         */
        private long originalLength;

        /**
         * Checksum value of the entire uncompressed table.
         */
        private long checksum;

        /**
         * Table data, compressed or not.
         */
        private byte[] data;

        /**
         * One directory record plus the bytes stored for it. The tag, lengths and checksum are
         * held as longs but written as 32-bit fields.
         */
        public void setTag(int tag) {
            this.tag = tag;
        }

        public void setOriginalLength(int originalLength) {
            this.originalLength = originalLength;
        }

        public void setChecksum(long checksum) {
            this.checksum = checksum;
        }

        public void setData(byte[] data) {
            this.data = data;
        }

        public int getDataLength() {
            return data.length;
        }

        public long getOriginalLength() {
            return originalLength;
        }

        public static final int ENTRY_SIZE = 20;

        /**
         * Writes five big-endian 32-bit fields at offset: tag, data offset, stored length,
         * original length and checksum. compressedOffset is where the data lives, and offset is
         * where the record goes.
         */
        public int writeDirectoryEntry(WritableData data, int compressedOffset, int offset) {
            int pos = offset;
            pos += data.writeUInt32BE(pos, tag);
            pos += data.writeUInt32BE(pos, compressedOffset);
            pos += data.writeUInt32BE(pos, this.data.length);
            pos += data.writeUInt32BE(pos, originalLength);
            pos += data.writeUInt32BE(pos, checksum);
            return ENTRY_SIZE;
        }

        /**
         * Returns the unpadded byte count; the caller applies the four-byte padding.
         */
        public int writeData(WritableData data, int offset) {
            if (this.data.length == 0) {
                return 0;
            }

            data.writeBytesRange(offset, this.data, 0, this.data.length);
            return getDataLength();
        }
    }
}
