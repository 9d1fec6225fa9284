/*
 * Reads a compact bitmap header of size, plane, bit-count and colour-count fields in a fixed
 * order. A stride value is derived from the bit count.
 */
package com.belvovio.signature.internal.metafile3;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io.DataReader;

class DibHeader {
    private int width;
    private int height;
    private int planes;
    private long sizeImage;
    private int bitCount;
    private long clrUsed;
    private int clrImportant;

    /**
     * Fields are read strictly in this order, so the reader must be positioned at the header's
     * first field.
     */
    void read(DataReader reader) {
        width = reader.readUInt16();
        height = reader.readUInt16();
        planes = reader.readUInt16();
        sizeImage = reader.readUInt32();

        bitCount = reader.readUInt16();
        clrUsed = reader.readUInt32();
        clrImportant = reader.readUInt16();
    }

    int getStride() {
        return TypeUtils.toInt(bitCount, 8);
    }
}
