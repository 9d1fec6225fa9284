/*
 * Base class for bitmap headers that holds the header size, planes and bit count shared by its
 * subclasses. Subclasses add their own fields and serialize all of them through write. setPlanes
 * accepts only 1 and throws otherwise, while the header size and bit count are stored unchecked.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.MetaObject;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.binary.BinaryWriter;

/**
 * Represents bitmap header base class
 */
public abstract class WmfBitmapBaseHeader extends MetaObject
{
    /**
     * Not derived from the subclass fields; callers set it, and write emits it as stored.
     */
    private int headerSize;
    /**
     * This starts at 0, because the field default bypasses the setter, so a header written before
     * setPlanes(1) emits 0.
     */
    private short planes;
    private short bitCount;

    public int getHeaderSize()
    {
        return headerSize;
    }

    public void setHeaderSize(int value)
    {
        headerSize = value;
    }

    public short getPlanes()
    {
        return planes;
    }

    /**
     * Initializes a new instance of the {@link WmfBitmapBaseHeader} class.
     */
    public WmfBitmapBaseHeader()
    {
    }

    /**
     * Writes this header to the given writer.
     *
     * @param writer the target writer
     */
    public abstract void write(BinaryWriter writer);

    public void setPlanes(short value)
    {
        if (value != 1)
        {
            // Any value other than 1, including 0 or a negative, throws
            // ArgumentOutOfRangeException and leaves the field unchanged.
            throw new ArgumentOutOfRangeException("value", "This value MUST be 0x0001");
        }

        planes = value;
    }

    public short getBitCount()
    {
        return bitCount;
    }

    public void setBitCount(short value)
    {
        bitCount = value;
    }
}
