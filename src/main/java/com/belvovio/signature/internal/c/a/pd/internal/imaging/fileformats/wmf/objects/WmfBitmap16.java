/*
 * Holds a bitmap description as a mutable bean: sizes as shorts, plane and pixel depth as bytes,
 * and the pixel bits as a byte array. Getters and setters store and return values as given. No
 * field is checked against another, so width, widthBytes and bits can disagree.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.MetaObject;

/**
 * Represents BITMAP16
 */
public class WmfBitmap16 extends MetaObject
{
    /**
     * This defaults to 0, like every other field, until a setter runs.
     */
    private short type;
    private short width;
    private short height;
    private short widthBytes;
    private byte planes;
    /**
     * Java bytes are signed, so a stored value above 127 reads back negative; mask it with 0xFF to
     * get the unsigned number.
     */
    private byte bitsPixel;
    /**
     * The array is stored and returned by reference, so edits through the passed array or the
     * getBits result show in this object.
     */
    private byte[] bits;

    public short getType()
    {
        return type;
    }

    public void setType(short value)
    {
        type = value;
    }

    public short getWidth()
    {
        return width;
    }

    public void setWidth(short value)
    {
        width = value;
    }

    public short getHeight()
    {
        return height;
    }

    public void setHeight(short value)
    {
        height = value;
    }

    public short getWidthBytes()
    {
        return widthBytes;
    }

    public void setWidthBytes(short value)
    {
        widthBytes = value;
    }

    public byte getPlanes()
    {
        return planes;
    }

    public void setPlanes(byte value)
    {
        planes = value;
    }

    public byte getBitsPixel()
    {
        return bitsPixel;
    }

    public void setBitsPixel(byte value)
    {
        bitsPixel = value;
    }

    public byte[] getBits()
    {
        return bits;
    }

    public void setBits(byte[] value)
    {
        bits = value;
    }

    /**
     * Initializes a new instance of the {@link WmfBitmap16} class.
     */
    public WmfBitmap16()
    {
    }
}
