/*
 * Holds a width, a height, a 16-bit flags value and a byte array as plain mutable properties, with
 * no checks or derived values.
 */
package com.belvovio.signature.internal.c.a.i.internal.metafile2;

final public class BufferInfo
{
    /**
     * Package-private, so only code in this package can create one; all fields start at zero or
     * null.
     */
    BufferInfo()
    {
    }

    public int getWidth()
    {
        return _width;
    }

    public void setWidth(int value)
    {
        _width = value;
    }

    private int _width;

    public int getHeight()
    {
        return _height;
    }

    public void setHeight(int value)
    {
        _height = value;
    }

    private int _height;

    public short getFlags()
    {
        return _flags;
    }

    public void setFlags(short value)
    {
        _flags = value;
    }

    private short _flags;

    public byte[] getBytes()
    {
        return _bytes;
    }

    public void setBytes(byte[] value)
    {
        _bytes = value;
    }

    /**
     * Stored as the same array reference setBytes receives, so later writes to the caller's array
     * show through getBytes.
     */
    private byte[] _bytes;
}
