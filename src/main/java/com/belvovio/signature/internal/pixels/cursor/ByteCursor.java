/*
 * Sequential byte reader and writer over an array, and the base for the bit and nibble cursors.
 */
package com.belvovio.signature.internal.pixels.cursor;

public class ByteCursor
{
    protected int width;
    protected int height;
    protected byte[] data;
    protected int position;
    public ByteCursor( int width, int height, byte[] data )
    {
        this.width = width;
        this.height = height;
        this.data = data;
    }

    public void writeByte( byte element )
    {
        data[position++] = element;
    }

    public byte readByte()
    {
        return data[position++];
    }

    public void nextRow()
    {
        // The value in height is added as the number of bytes skipped between rows.
        position += height;
    }
}
