/*
 * Holds the BMP file header and writes it as a 14-byte record: a 2-byte signature, a 4-byte file
 * size, two 2-byte reserved fields and a 4-byte data offset, each cast down to fit.
 */
package com.belvovio.signature.internal.imaging.codec3;

public class BmpFileHeader {
    public int signature = 0x4d42;
    public long fileSize = 0;
    public int reserved1 = 0;
    public int reserved2 = 0;
    public long dataOffset = 0;

    public final void writeTo(com.belvovio.signature.internal.io4.BinaryWriter writer) {
        writer.writeInt16( (short)signature);
        writer.writeInt32( (int)fileSize);
        writer.writeInt16( (short)reserved1);
        writer.writeInt16( (short)reserved2);
        writer.writeInt32( (int)dataOffset);
    }
}
