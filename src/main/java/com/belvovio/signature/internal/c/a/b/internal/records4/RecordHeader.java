/*
 * Reads and writes a fixed 24-byte header of twelve 16-bit fields: a size, seven unsigned values
 * held in ints, and four signed values held in shorts. readFrom fills the fields from a byte array
 * at an offset and returns the stored size, raised to at least 24. writeTo always writes 24 as the
 * size and returns the position just past the header.
 */
package com.belvovio.signature.internal.c.a.b.internal.records4;

import com.belvovio.signature.internal.imaging.util.ByteCodec;

public final class RecordHeader
{
    /**
     * Package-private, so other classes in this package read these fields directly.
     */
    int left;
    int top;
    int right;
    int bottom;
    int horizontalDpi;
    int verticalDpi;
    int colorCount;

    short planes;
    short bitCount;
    short compression;
    short reserved;

    public int readFrom(byte[] data, int arrayPos)
    {
        // Each read advances arrayPos by 2, so readFrom needs 24 bytes starting at arrayPos.
        int headerSize = ByteCodec.readUnsignedShort(data, arrayPos); arrayPos += 2;
        left = ByteCodec.readUnsignedShort(data, arrayPos); arrayPos += 2;
        top = ByteCodec.readUnsignedShort(data, arrayPos); arrayPos += 2;
        right = ByteCodec.readUnsignedShort(data, arrayPos); arrayPos += 2;
        bottom = ByteCodec.readUnsignedShort(data, arrayPos); arrayPos += 2;
        horizontalDpi = ByteCodec.readUnsignedShort(data, arrayPos); arrayPos += 2;
        verticalDpi = ByteCodec.readUnsignedShort(data, arrayPos); arrayPos += 2;
        colorCount = ByteCodec.readUnsignedShort(data, arrayPos); arrayPos += 2;

        // These four are read as signed shorts, unlike the seven unsigned values above.
        planes = ByteCodec.readShort(data, arrayPos); arrayPos += 2;
        bitCount = ByteCodec.readShort(data, arrayPos); arrayPos += 2;
        compression = ByteCodec.readShort(data, arrayPos); arrayPos += 2;
        reserved = ByteCodec.readShort(data, arrayPos); arrayPos += 2;

        // Implied Header Size
        if (headerSize < 24)
        {
            // A stored size of 12 becomes 24, while a stored 40 is returned unchanged, so a caller
            // can skip the bytes past the 24 read here.
            headerSize = 24;
        }

        // Returns the header size, not the new position, unlike writeTo.
        return headerSize;
    }

    public int getSize()
    {
        return 24;
    }

    public int writeTo(byte[] data, int arrayPos)
    {
        // The size is always written as 24, so a header read with a stored size of 40 is written
        // back as 24 bytes.
        ByteCodec.writeShort(data, arrayPos, (short)24); arrayPos += 2;
        // Casting to short keeps the low 16 bits, so an unsigned 65535 becomes (short) -1 and
        // writes the same two bytes it was read from.
        ByteCodec.writeShort(data, arrayPos, (short)left); arrayPos += 2;
        ByteCodec.writeShort(data, arrayPos, (short)top); arrayPos += 2;
        ByteCodec.writeShort(data, arrayPos, (short)right); arrayPos += 2;
        ByteCodec.writeShort(data, arrayPos, (short)bottom); arrayPos += 2;
        ByteCodec.writeShort(data, arrayPos, (short)horizontalDpi); arrayPos += 2;
        ByteCodec.writeShort(data, arrayPos, (short)verticalDpi); arrayPos += 2;
        ByteCodec.writeShort(data, arrayPos, (short)colorCount); arrayPos += 2;
        
        ByteCodec.writeShort(data, arrayPos, planes); arrayPos += 2;
        ByteCodec.writeShort(data, arrayPos, bitCount); arrayPos += 2;
        ByteCodec.writeShort(data, arrayPos, compression); arrayPos += 2;
        ByteCodec.writeShort(data, arrayPos, reserved); arrayPos += 2;

        // The returned position is the starting arrayPos plus 24.
        return arrayPos;
    }
}
