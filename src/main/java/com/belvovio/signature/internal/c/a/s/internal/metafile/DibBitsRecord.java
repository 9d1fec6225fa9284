/*
 * Indexed record pairing a declared size with a byte array of bits; the setters store each value
 * as given and neither reads the other. Equality needs the same runtime type, equal parent fields,
 * equal size and equal bytes.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

public class DibBitsRecord extends com.belvovio.signature.internal.c.a.s.internal.metafile.IndexedElement
{
    private long size;
    public final long getSize()
    {
        return size;
    }

    public final void setSize(long value)
    {
        size = value;
    }

    private byte[] bits;

    public final byte[] getBits()
    {
        return bits;
    }

    public final void setBits(byte[] value)
    {
        bits = value;
    }

    public DibBitsRecord(com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader parent)
    {
        super(parent);

    }

    protected final boolean equalsFields(com.belvovio.signature.internal.c.a.s.internal.metafile.DibBitsRecord obj)
    {
        // Parent fields are compared first, then the size, then the byte contents through
        // DocumentUtils.byteArraysEqual.
        return super.equalsFields(obj) && size == obj.size && com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils.byteArraysEqual(bits, obj.bits);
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
        if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.getType(obj) != com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.getType(this))
        {
            return false;
        }
        return this.equalsFields((DibBitsRecord) obj);
    }

    @Override
    public int hashCode()
    {
        // The cast keeps only the low 32 bits of size, so sizes 1 and 4294967297 feed the same
        // value into the hash while equals still tells them apart.
        return (super.hashCode() * 397 ^ (int) size) * 397 ^
                (bits != null ? com.belvovio.signature.internal.c.a.s.ms.System.SystemArray.wrap(bits).hashCode() : 0);
    }
}
