package com.belvovio.signature.internal.core.graphics.metafile.internal.structures;

import com.belvovio.signature.internal.core.graphics.metafile.internal.streams.BinaryReader;

/**
 * Represents feature of class type QuadRecord.
 *
 */
public class QuadRecord {
    public int first;
    public int second;
    public int third;
    public int fourth;

    /**
     * Read array of QuadRecord.
     *
     * @param rdr  The reader.
     * @param size The array size.
     * @return Array of QuadRecord.
     */
    public static QuadRecord[] readArray(BinaryReader rdr, int size) {
        // A size of 0 gives an empty array and reads nothing. A negative size throws
        // NegativeArraySizeException before any read.
        QuadRecord[] records = new QuadRecord[size];
        for (int i = 0; i < size; i++) {
            QuadRecord rec = new QuadRecord();
            // Each record takes four ints, 16 bytes, read in field order.
            rec.first = rdr.readInt();
            rec.second = rdr.readInt();
            rec.third = rdr.readInt();
            rec.fourth = rdr.readInt();
            records[i] = rec;
        }
        return records;
    }
}
