/*
 * Collects font tables by 32-bit tag and serializes them as an sfnt-style font: a 12-byte header,
 * one 16-byte directory entry per table in ascending tag order, then each table's bytes padded to
 * a multiple of 4. headTable's bytes are added under the head tag when toBytes runs. The static
 * helpers compute the header's binary-search fields.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tables;

import com.belvovio.signature.internal.c.a.pd.internal.buffers.Os22xHeader;
import com.belvovio.signature.internal.c.a.pd.internal.font2.FontTags;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class TableDirectory
{
    private Map<Integer, Os22xHeader> tables;

    private static int versionNumber = 0x00010000;

    private static int headerSize = 12;

    private static int entrySize = 16;

    private static int alignment = 4;

    private PdfDocument headTable;

    public PdfDocument getHeadTable() {
        return headTable;
    }

    public TableDirectory()
    {
        tables = new HashMap<Integer, Os22xHeader>();
        headTable = new PdfDocument();
    }

    /**
     * The first entry for a tag wins, so repeated toBytes calls keep the head bytes from the first
     * call, and a head entry added earlier takes precedence over headTable.
     */
    public void addEntry(int tag, Os22xHeader data)
    {
        if (!tables.containsKey(tag)) {
            tables.put(tag, data);
        }
    }

    public void addBytes(int tag, byte[] data)
    {
        addEntry(tag, Os22xHeader.fromBytes(data));
    }


    private static void writeShort(byte[] result, int offset, int value)
    {
        result[offset + 0] = (byte)(value >> 8);
        result[offset + 1] = (byte)value;
    }


    private static void writeInt(byte[] result, int offset, int value)
    {
        result[offset + 0] = (byte)(value >> 24);
        result[offset + 1] = (byte)(value >> 16);
        result[offset + 2] = (byte)(value >> 8);
        result[offset + 3] = (byte)value;
    }

    public byte[] toBytes()
    {
        addBytes(FontTags.tagHead, headTable.toBytes());

        LinkedList<Integer> tags = new LinkedList<Integer>();
        for (Integer tag : tables.keySet()) {
            tags.add(tag);
        }
        // Sorting is by signed int value, which matches byte order as long as each tag's first
        // byte is below 0x80.
        Collections.sort(tags);

        int tableCount = tables.size();
        int size = headerSize + entrySize * tableCount;

        for (Map.Entry<Integer, Os22xHeader> entry : tables.entrySet()) {
            if (entry.getValue() != null) {
                // (length + 3) & -4 rounds up to a multiple of 4, e.g. 54 becomes 56; a null entry
                // takes no data space.
                size += (entry.getValue().getLength() + alignment - 1) & -(int)alignment;
            }
        }

        // A new Java array is zero-filled, so the padding between tables needs no explicit writes.
        byte[] result = new byte[size];

        writeInt(result, 0, versionNumber);
        writeShort(result, 4, tableCount);

        // For 9 tables: 8 * 16 = 128, log2(8) = 3 and (9 - 8) * 16 = 16.
        int entryRangeLength = roundDownPowerOfTwo(tableCount);
        writeShort(result, 6, entryRangeLength * entrySize);
        writeShort(result, 8, log2(entryRangeLength));
        writeShort(result, 10, (tableCount - entryRangeLength) * entrySize);

        int entryOffset = headerSize;
        int dataOffset  = headerSize + entrySize * tableCount;

        for (Integer tag : tags) {

            Os22xHeader entry = tables.get(tag);

            writeInt(result, entryOffset, tag);
            // The checksum field is written as zero; a null entry below also gets a zero offset
            // and a zero length.
            writeInt(result, entryOffset + 4, 0);

            if (entry == null) {
                writeInt(result, entryOffset + 8, 0);
                writeInt(result, entryOffset + 12, 0);

            } else {

                writeInt(result, entryOffset + 8, dataOffset);

                int length = entry.getLength();
                writeInt(result, entryOffset + 12, length);

                entry.copyTo(0, result, dataOffset, length);

                dataOffset += (length + alignment - 1) & -(int)alignment;
            }

            entryOffset += entrySize;
        }

        return result;
    }

    // Highest power of two not greater than v (unsigned)
    public static int floorPowerOfTwo(int v) {
        // Copies the highest set bit into every lower bit, then subtracts the unsigned half to
        // keep only that bit: 9 (1001) becomes 15, and 15 - 7 = 8.
        v = v | (v >> 1);
        v = v | (v >> 2);
        v = v | (v >> 4);
        v = v | (v >> 8);
        v = v | (v >> 16);

        return v - (int) ((v & 0xFFFFFFFFL) >> 1);
    }

    /**
     * A binary search over halves of the word: for 8 it adds 16, 8 and 4 to n = 1, then subtracts
     * the top bit, giving 28. Zero returns 32, so log2(0) is -1.
     */
    public static int numberOfLeadingZeros(int i) {
        if (i == 0)
            return 32;
        int n = 1;
        if ((int) ((i & 0xFFFFFFFFL) >> 16) == 0) { n += 16; i <<= 16; }
        if ((int) ((i & 0xFFFFFFFFL) >> 24) == 0) { n +=  8; i <<=  8; }
        if ((int) ((i & 0xFFFFFFFFL) >> 28) == 0) { n +=  4; i <<=  4; }
        if ((int) ((i & 0xFFFFFFFFL) >> 30) == 0) { n +=  2; i <<=  2; }
        n -= (int) ((i & 0xFFFFFFFFL) >> 31);
        return n;
    }

    static int roundDownPowerOfTwo(int x) {
        return floorPowerOfTwo(x);
    }

    static int log2(int x) {
        return 31 - numberOfLeadingZeros(x);
    }

}
