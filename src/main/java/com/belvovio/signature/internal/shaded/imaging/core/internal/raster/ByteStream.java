/*
 * Reads or writes one byte per value at a position shared by both; skipRow adds rowBytes on top of
 * what the row consumed, so rowBytes acts as the gap between rows.
 */
package com.belvovio.signature.internal.shaded.imaging.core.internal.raster;

public class ByteStream
{
    protected int width;
    protected int rowBytes;
    protected byte[] data;
    protected int position;

    public ByteStream(int width, int rowBytes, byte[] data)
    {
        this.width = width;
        this.rowBytes = rowBytes;
        this.data = data;
    }

    public void writeByte(byte value)
    {
        data[position++] = value;
    }

    public byte readByte()
    {
        return data[position++];
    }

    public void skipRow()
    {
        position += rowBytes;
    }
}
