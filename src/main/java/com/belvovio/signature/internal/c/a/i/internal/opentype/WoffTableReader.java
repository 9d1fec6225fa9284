/*
 * Shared steps for reading a WOFF table directory: parsing the fixed header fields and the 20-byte
 * directory entries, checking the entries against the header and against each other, and pulling
 * out each table's bytes, decompressing them when they are stored compressed. readHeader expects
 * the reader to be just past the signature. validateTables needs the full entry array, and
 * readTable seeks on its own, so tables can then be read in any order.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.StringFormatter;

abstract class WoffTableReader {

    protected WoffTableEntry readTableEntry(FontDataReader reader) {
        // Each entry is 20 bytes: a 4-character tag, then four unsigned 32-bit values in the order
        // offset, compressed length, original length and checksum.
        WoffTableEntry retval = new WoffTableEntry();
        retval.setTag(reader.readString(4));
        retval.setOffset(reader.readUInt32());
        retval.setCompressedLength(reader.readUInt32());
        retval.setOriginalLength(reader.readUInt32());
        retval.setChecksum(reader.readUInt32());
        return retval;
    }

    protected void validateTables(WoffTableEntry[] tables, WoffHeader header) {
        // The loop runs up to the header's table count, so tables must hold at least that many
        // entries.
        for (int i = 0; i < TypeHelper.toLong(header.getNumTables(), 10); i++) {
            // Stored bytes must not be larger than the original, so a compressed length of 120
            // with an original length of 100 is rejected.
            if (TypeHelper.toLong(tables[i].getCompressedLength(), 10)
                    > TypeHelper.toLong(tables[i].getOriginalLength(), 10)) {
                throw new WoffFormatException(StringFormatter.format(
                        StringFormatter.join(
                                new String[]{
                                        "Incorrect compressed length for woff table '{0}'.",
                                        "Compressed length is greater than original length, what is incorrect"}),
                        new Object[]{tables[i].getTag()}
                ));

            }

            // The end of a table's stored bytes must not pass the file length in the header.
            // Offset 500 plus compressed length 40 gives 540, which fails for a length of 530 and
            // passes for 540.
            if (TypeHelper.toLong(TypeHelper.toLong((TypeHelper.toLong(tables[i].getOffset(), 10) + TypeHelper.toLong(tables[i].getCompressedLength(), 10)), 10), 10) > TypeHelper.toLong(header.getLength(), 10)) {
                throw new WoffFormatException(StringFormatter.format(
                        StringFormatter.join(
                                new String[]{"Incorrect offset or compressed length for woff table '{0}'.",
                                        "Table byte range extends beyond the end of the file"}),
                        new Object[]{tables[i].getTag()}
                ));
            }

            // Each pair is compared once, i against every later j, so n tables take n(n-1)/2
            // checks.
            for (int j = i + 1; j < TypeHelper.toLong(header.getNumTables(), 10); j++) {
                // Ranges are inclusive and end at offset plus compressed length minus one. Offsets
                // 44 and 54 with length 10 give [44,53] and [54,63], which do not overlap.
                if (rangesOverlap(tables[i].getOffset(),
                        TypeHelper.toLong(TypeHelper.toLong(TypeHelper.toLong(tables[i].getOffset(), 10) + TypeHelper.toLong(tables[i].getCompressedLength(), 10), 10) - 1, 10),
                        tables[j].getOffset(),
                        TypeHelper.toLong(TypeHelper.toLong(TypeHelper.toLong(tables[j].getOffset(), 10) + TypeHelper.toLong(tables[j].getCompressedLength(), 10), 10) - 1, 10))) {
                    throw new WoffFormatException(StringFormatter.format(
                            "Byte ranges for woff tables '{0}' and '{1}' are overlapped.",
                            new Object[]{tables[i].getTag(), tables[j].getTag()}
                    ));
                }
            }
        }
    }

    protected TableWriter2.TableEntry readTable(FontDataReader reader, WoffTableEntry table) {
        TableWriter2.TableEntry retval = new TableWriter2.TableEntry();
        retval.tag = table.getTag();
        retval.checksum = table.getChecksum();
        // The reader seeks to the stored offset itself, so the order in which tables are read does
        // not matter.
        reader.seek(TypeHelper.toOffset(table.getOffset(), 10));
        // Equal lengths mean the bytes were stored as is and are copied directly; any difference
        // sends them through decompressTable.
        if (TypeHelper.toLong(table.getCompressedLength(), 10) == TypeHelper.toLong(table.getOriginalLength(), 10)) {
            retval.data = reader.readBytes(TypeHelper.toInt(table.getOriginalLength(), 10));
        } else {
            retval.data = decompressTable(reader.readBytes(TypeHelper.toInt(table.getCompressedLength(), 10)));
        }

        // The length comes from the bytes actually produced, not from the declared original
        // length.
        retval.length = TypeHelper.toLong(retval.data.length, 9);

        return retval;
    }

    /**
     * Expects the reader right after the 4-byte signature. The fields are read in fixed order:
     * flavor, total length, table count, reserved, total sfnt size, major and minor version, then
     * offset, length and original length of the metadata block, then offset and length of the
     * private block.
     */
    protected void readHeader(FontDataReader reader, WoffHeader header) {
        header.setFlavor(reader.readUInt32());
        header.setLength(reader.readUInt32());
        // The count and the versions are unsigned 16-bit on disk and are stored widened.
        header.setNumTables(TypeHelper.toLong(reader.readUShort(), 8));
        header.setReserved(reader.readUShort());
        header.setTotalSfntSize(reader.readUInt32());
        header.setMajorVersion(TypeHelper.toLong(reader.readUShort(), 8));
        header.setMinorVersion(TypeHelper.toLong(reader.readUShort(), 8));
        header.setMetaOffset(reader.readUInt32());
        header.setMetaLength(reader.readUInt32());
        header.setMetaOrigLength(reader.readUInt32());
        header.setPrivOffset(reader.readUInt32());
        header.setPrivLength(reader.readUInt32());
    }

    protected boolean rangesOverlap(long aStart, long aEnd, long bStart, long bEnd) {
        // Two inclusive ranges overlap when each starts no later than the other ends: [10,19] and
        // [19,30] share byte 19, while [10,19] and [20,30] do not overlap.
        return TypeHelper.toLong(aStart, 10) <= TypeHelper.toLong(bEnd, 10)
                && TypeHelper.toLong(bStart, 10) <= TypeHelper.toLong(aEnd, 10);
    }

    protected byte[] decompressTable(byte[] compressed)
    {
        // Subclasses can override this to decompress differently; by default the bytes go through
        // WoffCompression.decompress.
        return WoffCompression.decompress(compressed);
    }


    /**
     * A plain holder for one directory entry as filled by readTableEntry.
     */
    protected static class WoffTableEntry
    {
        private String tag;
        private  long offset;
        private long compressedLength;
        private long originalLength;
        private long checksum;

        public String getTag()
        {
            return this.tag;
        }
        public void setTag(String value)
        {
            this.tag = value;
        }

        public long getOffset()
        {
            return this.offset;
        }
        public void setOffset(long value)
        {
            this.offset = value;
        }

        public long getCompressedLength()
        {
            return this.compressedLength;
        }
        public void setCompressedLength(long value)
        {
            this.compressedLength = value;
        }

        public long getOriginalLength()
        {
            return this.originalLength;
        }
        public void setOriginalLength(long value)
        {
            this.originalLength = value;
        }

        public long getChecksum()
        {
            return this.checksum;
        }
        public void setChecksum(long value)
        {
            this.checksum = value;
        }
    }
}
