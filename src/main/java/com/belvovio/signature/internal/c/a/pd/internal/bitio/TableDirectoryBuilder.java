/*
 * Collects tables under integer tags and lays them out as one sfnt-style byte array. toByteArray
 * first stores the registry's blob under IntCodec.tag03. It then writes a 12-byte header carrying
 * the table count and its binary-search fields, one 16-byte record per tag in sorted order, and
 * each table's bytes padded to a 4-byte boundary. Callers must fill the registry before calling
 * toByteArray, because the blob is taken from it at that moment.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bitio;

import com.belvovio.signature.internal.c.a.pd.internal.binaryio.TableBlob;
import com.belvovio.signature.internal.c.a.pd.internal.codec.IntCodec;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

import java.util.Iterator;

public class TableDirectoryBuilder {
    /**
     * Written as the header's first 32-bit word, giving the bytes 00 01 00 00.
     */
    private static int maxTableSize = 0x10000;
    /**
     * Covers one 32-bit word and four 16-bit fields.
     */
    private static int headerSize = 12;
    /**
     * Each record holds four 32-bit words: tag, a word always written as 0, offset and length.
     */
    private static int recordSize = 16;
    /**
     * Each table's data slot is rounded up to a multiple of this value.
     */
    private static int alignment = 4;
    private IDictionary2<Integer, TableBlob> tables = new Dictionary2<Integer, TableBlob>();
    private TableRegistry registry = new TableRegistry();

    public TableRegistry getRegistry() {
        return this.registry;
    }

    public void addTable(int tag, TableBlob tableData) {
        tables.addItem(tag, tableData);
    }

    public void addTableBytes(int tag, byte[] tableData) {
        addTable(tag, TableBlob.fromBytes(tableData));
    }

    /**
     * Big-endian, high byte first. Only the low 16 bits of value are kept.
     */
    private static void writeUInt16(byte[] buffer, int pos, int value) {
        buffer[pos] = (byte)(value >> 8);
        buffer[pos + 1] = (byte)value;
    }

    /**
     * Big-endian, most significant byte first.
     */
    private static void writeUInt32(byte[] buffer, int pos, int value) {
        buffer[pos]     = (byte)(value >> 24);
        buffer[pos + 1] = (byte)(value >> 16);
        buffer[pos + 2] = (byte)(value >> 8);
        buffer[pos + 3] = (byte)value;
    }

    /**
     * The shifts copy the highest set bit into every lower bit, then subtracting i >>> 1 leaves
     * only that bit. For example, 11 (1011) becomes 1111 = 15, and 15 - 7 = 8. An input of 0
     * returns 0.
     */
    public static int highestOneBit(int i) {
        i |= (i >> 1);
        i |= (i >> 2);
        i |= (i >> 4);
        i |= (i >> 8);
        i |= (i >> 16);
        return i - (i >>> 1);
    }

    /**
     * Binary search over halves of the word: each test shifts any leading zero block out and adds
     * its width. For example, 8 gives n = 1 + 16 + 8 + 4 = 29, then subtracts the top bit to
     * return 28.
     */
    public static int numberOfLeadingZeros(int i) {
        if (i == 0) return 32;
        int n = 1;
        if (i >>> 16 == 0) { n += 16; i <<= 16; }
        if (i >>> 24 == 0) { n += 8; i <<= 8; }
        if (i >>> 28 == 0) { n += 4; i <<= 4; }
        if (i >>> 30 == 0) { n += 2; i <<= 2; }
        n -= i >>> 31;
        return n;
    }

    private static int floorPowerOfTwo(int value) {
        return highestOneBit(value);
    }

    /**
     * Returns -1 for 0; toByteArray only reaches that when there are no tables.
     */
    private static int log2Floor(int value) {
        return 31 - numberOfLeadingZeros(value);
    }

    public byte[] toByteArray() {
        // Adding the registry blob here means the table count includes it.
        addTable(IntCodec.tag03, registry.toBlob());

        // Tags are copied out and sorted, so the records follow sorted tag order rather than the
        // dictionary's order.
        IGenericList<Integer> tagList = new GenericList<Integer>();
        Iterator<Integer> keyIter = tables.getKeys().iterator();
        try {
            while (keyIter.hasNext()) {
                tagList.addItem(((Integer) keyIter.next()));
            }
        } finally {
            if (keyIter instanceof Disposable)
            {
                ((Disposable)keyIter).dispose();
            }
        }
        ((GenericList) tagList).sort();

        // The record area counts every table, including tags whose blob is null.
        int tableCount = tables.size();
        int totalSize = headerSize + recordSize * tableCount;

        Iterator<KeyValuePair2<Integer, TableBlob>> valIter = tables.iterator();
        try {
            while (valIter.hasNext()) {
                KeyValuePair2<Integer, TableBlob> entry = valIter.next();
                if (entry.getValue() != null) {
                    // + binds tighter than &, so this rounds the length up to a multiple of 4. For
                    // example, 10 + 3 = 13, and 13 & -4 = 12. Null blobs reserve no data space.
                    totalSize += entry.getValue().getLength() + alignment - 1 & -alignment;
                }
            }
        } finally {
            if (valIter instanceof Disposable)
            {
                ((Disposable)valIter).dispose();
            }
        }

        byte[] result = new byte[totalSize];

        // Directory header: version, table count, search range, entry selector, range shift
        writeUInt32(result, 0, maxTableSize);
        writeUInt16(result, 4, tableCount);

        // entryCount is the largest power of two not above tableCount. With 5 tables: entryCount
        // 4, search range 64, selector 2, range shift (5 - 4) * 16 = 16.
        int entryCount = floorPowerOfTwo(tableCount);
        writeUInt16(result, 6, entryCount * recordSize);
        writeUInt16(result, 8, log2Floor(entryCount));
        writeUInt16(result, 10, (tableCount - entryCount) * recordSize);

        int pos = headerSize;
        // Table data starts right after the last record.
        int dataPos = headerSize + recordSize * tableCount;

        Iterator<Integer> tagIter = tagList.iterator();
        try {
            while (tagIter.hasNext()) {
                int tag = tagIter.next();
                // A null blob still gets a record, with offset and length both written as 0.
                TableBlob tableBlob = tables.containsKey(tag) ? tables.get_Item(tag) : null;
                writeUInt32(result, pos, tag);
                writeUInt32(result, pos + 4, 0);

                if (tableBlob == null) {
                    writeUInt32(result, pos + 8, 0);
                    writeUInt32(result, pos + 12, 0);
                } else {
                    writeUInt32(result, pos + 8, dataPos);
                    int len = tableBlob.getLength();
                    writeUInt32(result, pos + 12, len);
                    // Padding bytes after the data stay zero because the new array starts zeroed.
                    tableBlob.copyTo(0, result, dataPos, len);
                    // Uses the same rounding as the size pass, so the final dataPos equals
                    // totalSize.
                    dataPos += len + alignment - 1 & -alignment;
                }

                pos += recordSize;
            }
        } finally {
            if (tagIter instanceof Disposable)
            {
                ((Disposable)tagIter).dispose();
            }
        }
        return result;
    }
}
