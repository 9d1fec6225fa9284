/*
 * Holds a bitmap file header and writes its five fields in declaration order, 2+4+2+2+4 = 14
 * bytes, through a BinaryWriter.
 */
package com.belvovio.signature.internal.imaging.codec.bmp;

import com.belvovio.signature.internal.io.BinaryWriter;

public class BmpFileHeader
{
    private short signature = 0x4D42;

    private int fileSize;

    private short reserved1;

    private short reserved2;

    private int dataOffset;

    public final void setFileSize(int value)
    {
        fileSize = value;
    }

    public final void setDataOffset(int value)
    {
        dataOffset = value;
    }

    /**
     * fileSize and dataOffset are written as 0 unless set first; the reserved fields have no
     * setter, so they are always 0.
     */
    public final void write(BinaryWriter writer)
    {
        writer.writeShort(signature);
        writer.writeInt(fileSize);
        writer.writeShort(reserved1);
        writer.writeShort(reserved2);
        writer.writeInt(dataOffset);
    }
}
