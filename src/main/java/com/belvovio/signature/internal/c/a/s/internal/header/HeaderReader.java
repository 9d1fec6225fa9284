/*
 * Reads twelve consecutive 16-bit fields, 24 bytes in all, from a byte array into package-visible
 * fields and tells the caller how far to advance.
 */
package com.belvovio.signature.internal.c.a.s.internal.header;

import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;

public final class HeaderReader {

    /**
     * Every field below is overwritten by each readHeader call, so they always describe the last
     * header read.
     */
    int version;
    int revision;
    int flags;
    int left;
    int top;
    int right;
    int bottom;

    short gridX;
    short gridY;
    short scaleX;
    short scaleY;

    /**
     * The caller must supply at least sourcePos + 24 bytes. The return value is the declared
     * length, raised to at least 24: declared 10 returns 24 and declared 40 returns 40, so the
     * caller can skip trailing bytes.
     */
    public int readHeader(byte[] content, int sourcePos) {

        int length;
        length = ByteReader.readUInt16(content, sourcePos);
        sourcePos += 2;
        version = ByteReader.readUInt16(content, sourcePos);
        sourcePos += 2;
        revision = ByteReader.readUInt16(content, sourcePos);
        sourcePos += 2;
        flags = ByteReader.readUInt16(content, sourcePos);
        sourcePos += 2;
        left = ByteReader.readUInt16(content, sourcePos);
        sourcePos += 2;
        top = ByteReader.readUInt16(content, sourcePos);
        sourcePos += 2;
        right = ByteReader.readUInt16(content, sourcePos);
        sourcePos += 2;
        bottom = ByteReader.readUInt16(content, sourcePos);
        sourcePos += 2;
        // The last four fields are read as signed values into shorts, unlike the unsigned ones
        // above, which are held in ints.
        gridX = ByteReader.readInt16(content, sourcePos);
        sourcePos += 2;
        gridY = ByteReader.readInt16(content, sourcePos);
        sourcePos += 2;
        scaleX = ByteReader.readInt16(content, sourcePos);
        sourcePos += 2;
        scaleY = ByteReader.readInt16(content, sourcePos);
        sourcePos += 2;
        // the header is never reported shorter than 24 bytes
        if(length < 24)
            length = 24;
        return length;
    }
}
