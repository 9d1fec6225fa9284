/*
 * Pen record with a Rectangle2 handle, a long size and a raw data array, each stored by its setter
 * as given with no link between size and the array length. Equality asks for the same runtime type
 * and equal parent fields, handle, size and bytes; hashing folds the same values in that order.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.bitmap3.Rectangle2;

public class PenRecord extends com.belvovio.signature.internal.c.a.s.internal.metafile.ElementBase
{
    private Rectangle2 handle;

    public final Rectangle2 getHandle()
    {
        return handle;
    }

    public final void setHandle(Rectangle2 value)
    {
        handle = value;
    }

    private long size;

    public final long getSize()
    {
        return size;
    }

    public final void setSize(long value)
    {
        size = value;
    }

    private byte[] data;

    public final byte[] getData()
    {
        return data;
    }

    public final void setData(byte[] value)
    {
        data = value;
    }

    public PenRecord(com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader parent)
    {
        super(parent);
    }


    protected final boolean equalsFields(com.belvovio.signature.internal.c.a.s.internal.metafile.PenRecord obj)
    {
        // handle uses safeEquals, size exact equality, and data goes through
        // DocumentUtils.byteArraysEqual.
        return super.equalsFields(obj) && com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.safeEquals(handle, obj.handle) && size == obj.size
                && com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils.byteArraysEqual(data, obj.data);
    }


    @Override
    public boolean equals(Object obj)
    {
        if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.referenceEquals(null, obj))
        {
            return false;
        }
        if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.referenceEquals(this, obj))
        {
            return true;
        }
        // A subclass instance therefore never equals a plain PenRecord, which keeps equals
        // symmetric.
        if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.getType(obj) != com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.getType(this))
        {
            return false;
        }
        return this.equalsFields((PenRecord) obj);
    }

    @Override
    public int hashCode()
    {
        // Each field is mixed in as hash*397 XOR value; a null handle or data adds 0 and size only
        // its low 32 bits.
        return (((((super.hashCode() * 397) ^ (handle != null ? handle.hashCode() : 0)) * 397) ^ (int) size) * 397) ^
                (data != null ? com.belvovio.signature.internal.c.a.s.ms.System.SystemArray.wrap(data).hashCode() : 0);
    }

}
