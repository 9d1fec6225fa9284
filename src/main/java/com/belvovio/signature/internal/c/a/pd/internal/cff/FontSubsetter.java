/*
 * Rebuilds a font stream from a container whose header starts with a fixed signature. It reads the
 * container header and table records, then sorts the records by unsigned tag. In that order it
 * gives each table a 4-byte-aligned offset after a 12-byte header and a 16-byte entry per table,
 * and writes the header and directory. It then copies each table to its offset, inflating tables
 * whose padded length exceeds their stored length. The newOffset values must be assigned before
 * the directory is written, because the directory records them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cff;

import com.belvovio.signature.internal.codec.core.pd.internal.enums.InflaterStream;
import com.belvovio.signature.internal.c.a.pd.internal.pool.BinaryStreamReader;
import com.belvovio.signature.internal.c.a.pd.internal.pool.BitUtils;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.UInt32Helper;

import java.util.Comparator;

public class FontSubsetter {

    private static int align4(int value) {
        // Rounds up to the next multiple of 4 by adding 3 and clearing the two low bits, for
        // example 61 becomes 64 while 64 stays 64.
        return (value + 3) & ~3;
    }

    /**
     * Returns one less than the smallest exponent whose power of two is not below the value.
     */
    private static int floorLog2(int value) {
        // Counts up until 2 to the exponent exceeds the value, then steps back one: for 10,
        // exponents 0 to 3 pass (1, 2, 4, 8) and 16 stops the loop at 4, so 3 is returned; for 8
        // the result is also 3, and for 0 it is -1.
        int exponent = 0;
        while (MathHelper.pow(2.0, exponent) <= value) {
            ++exponent;
        }

        return exponent - 1;
    }

    public static boolean subsetFont(Stream input, Stream output) {

        BinaryStreamReader reader = new BinaryStreamReader(input);
        BinaryWriter2 writer = new BinaryWriter2(output);

        FontDirectory directory = new FontDirectory();
        // On a signature mismatch nothing has been written yet, so the output stream is left
        // untouched.
        if (!directory.readHeader(reader)) {
            return false;
        }

        TableEntry[] tableRecords = new TableEntry[directory.numTables];
        for (int i = 0; i < tableRecords.length; ++i) {
            TableEntry record = new TableEntry();
            record.read(reader);
            tableRecords[i] = record;
        }

        // Sorting must come before offsets are assigned, because both the offsets and the later
        // copy loop follow this order.
        ArrayHelper.sort(tableRecords, new TableTagComparator());

        // Table data starts after the 12-byte header and one 16-byte record per table: with 3
        // tables that is 60; a first table with padded length 10 then ends at 70, so the next one
        // is aligned to 72.
        int dataOffset = 12 + (directory.numTables & 0xFFFF) * 16;
        for (TableEntry record : tableRecords) {
            int aligned = align4(dataOffset);
            record.newOffset = aligned & 0xFFFFFFFFL;
            dataOffset = aligned + (int) record.paddedLength;
        }

        writer.write(BitUtils.swapEndianLong(directory.fontRevision));
        int numTables = directory.numTables;
        writer.write(BitUtils.swapBytes16(numTables));
        // With 10 tables, entrySelector is 3, searchRange is 8 * 16 = 128, and the last field is
        // 10 * 16 - 128 = 32.
        int entrySelector = floorLog2(numTables & 0xFFFF) & 0xFFFF;
        int searchRange = ((1 << entrySelector) * 16) & 0xFFFF;
        writer.write(BitUtils.swapBytes16(searchRange));
        writer.write(BitUtils.swapBytes16(entrySelector));
        writer.write(BitUtils.swapBytes16(((numTables & 0xFFFF) * 16 - (searchRange & 0xFFFF)) & 0xFFFF));
        for (TableEntry record : tableRecords) {
            writer.write(BitUtils.swapEndianLong(record.tag));
            writer.write(BitUtils.swapEndianLong(record.checkSum));
            writer.write(BitUtils.swapEndianLong(record.newOffset));
            writer.write(BitUtils.swapEndianLong(record.paddedLength));
        }

        for (TableEntry record : tableRecords) {
            // The gap between the current output position and the table's assigned offset is
            // filled with zero bytes; tables are written in the order their offsets were assigned,
            // so each offset is at or beyond the current position.
            int padding = (int) ((record.newOffset & 0xFFFFFFFFL) - writer.getBaseStream().getPosition());
            if (padding > 0) {
                writer.write(new byte[padding]);
            }

            writer.write(readTableBytes(reader, record));
        }

        output.flush();
        return true;
    }

    /**
     * Returns the stored bytes as they are when the padded length does not exceed the stored
     * length; otherwise it inflates them into a buffer of exactly the padded length, so the amount
     * written matches the space reserved for the table in subsetFont.
     */
    private static byte[] readTableBytes(BinaryStreamReader reader, TableEntry record) {
        reader.getStream().seek(record.offset & 0xFFFFFFFFL, 0);
        byte[] data = reader.readBytes((int) record.dataLength);
        if ((record.paddedLength & 0xFFFFFFFFL) > (record.dataLength & 0xFFFFFFFFL)) {
            InflaterStream inflater = new InflaterStream(new MemoryStream2(data), 1);
            byte[] padded = new byte[(int) record.paddedLength];
            int total = 0;
            // A single read may return fewer bytes than asked, so reading repeats until the buffer
            // is full or the inflater returns no more; any unfilled tail stays zero.
            while (total < padded.length) {
                int n = inflater.read(padded, total, padded.length - total);
                if (n <= 0) {
                    break;
                }
                total += n;
            }
            data = padded;
        }

        return data;
    }

    private static class FontDirectory {
        public long magic;
        public long fontRevision;
        public long checkSum;
        public int numTables;
        public long tableOffset;
        public int flags;
        public int unitsPerEm;
        public long createdTime;
        public long modifiedTime;
        public long xMin;
        public long yMin;
        public long xMax;

        /**
         * Fields are read strictly in sequence so that the reader ends up where the first table
         * record starts; only the signature is checked, and the value read at the unassigned step
         * is consumed only to keep that sequence.
         */
        public boolean readHeader(BinaryStreamReader reader) {
            magic = reader.readInt64();
            if ((magic & 0xFFFFFFFFL) != 0x774F4646L) {
                return false;
            }

            fontRevision = reader.readInt64();
            checkSum = reader.readInt64();
            numTables = reader.readUInt32();
            reader.readUInt32();
            this.tableOffset = reader.readInt64();
            flags = reader.readUInt32();
            unitsPerEm = reader.readUInt32();
            createdTime = reader.readInt64();
            modifiedTime = reader.readInt64();
            xMin = reader.readInt64();
            yMin = reader.readInt64();
            xMax = reader.readInt64();
            return true;
        }
    }

    private static class TableEntry {
        public long tag;
        public long offset;
        public long dataLength;
        public long paddedLength;
        public long checkSum;
        /**
         * Set by subsetFont from the sorted layout, not read from the input; the directory stores
         * this value while offset still points into the input.
         */
        public long newOffset;

        public void read(BinaryStreamReader reader) {
            tag = reader.readInt64();
            offset = reader.readInt64();
            dataLength = reader.readInt64();
            paddedLength = reader.readInt64();
            checkSum = reader.readInt64();
        }
    }

    /**
     * Compares tags with UInt32Helper.compare, so a tag whose top bit is set sorts after smaller
     * unsigned values instead of being treated as negative.
     */
    private static class TableTagComparator implements Comparator {
        public int compareTags(TableEntry a, TableEntry b) {
            return UInt32Helper.compare(a.tag, b.tag);
        }

        @Override
        public int compare(Object o, Object o1) {
            return compareTags((TableEntry) o, (TableEntry) o1);
        }
    }
}
