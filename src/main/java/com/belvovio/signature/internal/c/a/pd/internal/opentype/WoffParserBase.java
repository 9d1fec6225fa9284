/*
 * Holds the steps shared by WOFF parsers. readHeader and readTableRecord fill header and directory
 * objects from consecutive fields at the reader's current position, so they must be called in file
 * order. validateTables checks every record against the header before any data is used.
 * readTableData then seeks to each table's offset and returns its bytes, inflated through
 * decompress when the compressed and original lengths differ.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

abstract class WoffParserBase
{
    /**
     * Reads information from data as WOFF table.
     * @param reader Reader with data to read from.
     * @return TableRecord
     */
    protected TableRecord readTableRecord(FontDataReader reader)
    {
        // The fields are read in directory order: a 4-character tag followed by four unsigned
        // 32-bit values.
        TableRecord record = new TableRecord();
        record.setTag(reader.readString(4));
        record.setOffset(reader.readUInt32());
        record.setCompLength(reader.readUInt32());
        record.setOrigLength(reader.readUInt32());
        record.setChecksum(reader.readUInt32());

        return record;
    }

    /**
     * Check that ranges for every table do not overlapped.
     */
    protected void validateTables(TableRecord[] tables, WoffHeader header)
    {
        // The loop bound comes from the header's numTables, not from tables.length, so the array
        // must hold at least that many records.
        for (int i = 0; i < TypeConverter.castToUInt32(header.getNumTables(), 10); i++)
        {
            // A compressed length above the original length is rejected. Equal lengths mean the
            // table is stored as is, as readTableData relies on.
            if (TypeConverter.castToUInt32(tables[i].getCompLength(), 10) > TypeConverter.castToUInt32(tables[i].getOrigLength(), 10))
                throw new WoffFormatException(StringHelper.format(StringHelper.concat(new String[]{"Incorrect compressed length for woff table '{0}'.", "Compressed length is greater than original length, what is incorrect"}), new Object[]{tables[i].getTag()}));

            // The table's end must not pass the file length in the header. For example, offset 100
            // with compLength 50 ends at 150, which fails if the header length is 149 and passes
            // if it is 150.
            if (TypeConverter.castToUInt32(TypeConverter.castToUInt32(TypeConverter.castToUInt32(tables[i].getOffset(), 10) + TypeConverter.castToUInt32(tables[i].getCompLength(), 10), 10), 10) > TypeConverter.castToUInt32(header.getLength(), 10))
                throw new WoffFormatException(StringHelper.format(StringHelper.concat(new String[]{"Incorrect offset or compressed length for woff table '{0}'.", "Table byte range extends beyond the end of the file"}), new Object[]{tables[i].getTag()}));

            for (int j = i + 1; j < TypeConverter.castToUInt32(header.getNumTables(), 10); j++)
            {
                // Each pair is checked once, since j starts past i, and the ranges are inclusive.
                // For example, offset 100 with compLength 20 gives [100,119], so a table starting
                // at 119 overlaps it and one starting at 120 does not.
                if (rangesOverlap(tables[i].getOffset(), TypeConverter.castToUInt32(Long.valueOf(TypeConverter.castToUInt32(Long.valueOf(TypeConverter.castToUInt32(Long.valueOf(tables[i].getOffset()), 10) + TypeConverter.castToUInt32(Long.valueOf(tables[i].getCompLength()), 10)), 10) - 1L), 10), tables[j].getOffset(), TypeConverter.castToUInt32(Long.valueOf(TypeConverter.castToUInt32(Long.valueOf(TypeConverter.castToUInt32(Long.valueOf(tables[j].getOffset()), 10) + TypeConverter.castToUInt32(Long.valueOf(tables[j].getCompLength()), 10)), 10) - 1L), 10)))
                    throw new WoffFormatException(StringHelper.format("Byte ranges for woff tables '{0}' and '{1}' are overlapped.", new Object[]{tables[i].getTag(), tables[j].getTag()}));
            }
        }
    }

    protected OpenTypeWriter.TableEntry readTableData(FontDataReader reader, TableRecord table)
    {
        OpenTypeWriter.TableEntry tableEntry = new OpenTypeWriter.TableEntry();

        tableEntry.tag = table.getTag();
        tableEntry.checksum = table.getChecksum();

        // Read table data
        reader.seek(TypeConverter.castToInt64(Long.valueOf(table.getOffset()), 10));

        // Equal lengths read origLength raw bytes. Otherwise compLength bytes are read and passed
        // to decompress, which a subclass may override.
        if (TypeConverter.castToUInt32(Long.valueOf(table.getCompLength()), 10) == TypeConverter.castToUInt32(Long.valueOf(table.getOrigLength()), 10))
            tableEntry.data = reader.readBytes(TypeConverter.castToInt32(Long.valueOf(table.getOrigLength()), 10));
        else
            tableEntry.data = decompress(reader.readBytes(TypeConverter.castToInt32(Long.valueOf(table.getCompLength()), 10)));
        // dataLength is taken from the bytes actually produced, so for a compressed table it is
        // the inflated size, not compLength.
        tableEntry.dataLength = TypeConverter.castToUInt32(tableEntry.data.length, 9);

        return tableEntry;
    }

    /**
     * Reads WOFF header from source.
     * @param reader Reader with data to read from.
     * @param header Header object to write parsed information to.
     */
    protected void readHeader(FontDataReader reader, WoffHeader header)
    {
        // Reading starts at flavor, so the reader must already be past the signature. The three
        // 16-bit counts and versions are widened to uint32, while reserved is stored as read.
        header.setFlavor(reader.readUInt32());
        header.setLength(reader.readUInt32());
        header.setNumTables(TypeConverter.castToUInt32(Integer.valueOf(reader.readUInt16()), 8));
        header.setReserved(reader.readUInt16());
        header.setTotalSfntSize(reader.readUInt32());
        header.setMajorVersion(TypeConverter.castToUInt32(Integer.valueOf(reader.readUInt16()), 8));
        header.setMinorVersion(TypeConverter.castToUInt32(Integer.valueOf(reader.readUInt16()), 8));
        header.setMetaOffset(reader.readUInt32());
        header.setMetaLength(reader.readUInt32());
        header.setMetaOrigLength(reader.readUInt32());
        header.setPrivOffset(reader.readUInt32());
        header.setPrivLength(reader.readUInt32());
    }

    /**
     * Checks if two ranges are overlapped.
     * @remark: Ranges should have increasing order a1 <= a2 and b1 <= b2!
     */
    protected boolean rangesOverlap(long a1, long a2, long b1, long b2)
    {
        // This is a closed-interval test: two ranges overlap when each starts at or before the
        // other's end. For example, [10,19] and [19,30] overlap, but [10,19] and [20,30] do not.
        return TypeConverter.castToUInt32(a1, 10) <= TypeConverter.castToUInt32(b2, 10) && TypeConverter.castToUInt32(b1, 10) <= TypeConverter.castToUInt32(a2, 10);
    }

    protected byte[] decompress(byte[] source)
    {
        // Tables are inflated with deflate by default.
        return WoffCompression.decompressDeflate(source);
    }

    /**
     * Holds one table-directory entry. Longs are used so that unsigned 32-bit values keep their
     * full range.
     */
    protected static class TableRecord
    {
        private String tag;
        private long offset;
        private long compLength;
        private long origLength;
        private long checksum;

        public String getTag()
        {
            return tag;
        }
        public void setTag(String value)
        {
            tag = value;
        }

        public long getOffset()
        {
            return offset;
        }
        public void setOffset(long value)
        {
            offset = value;
        }

        public long getCompLength()
        {
            return compLength;
        }
        public void setCompLength(long value)
        {
            compLength = value;
        }

        public long getOrigLength()
        {
            return origLength;
        }
        public void setOrigLength(long value)
        {
            origLength = value;
        }

        public long getChecksum()
        {
            return checksum;
        }
        public void setChecksum(long value)
        {
            checksum = value;
        }
    }
}
