/*
 * Holds one 16-bit value in byte-swapped form. fromInt swaps the two low bytes of an int on the
 * way in, and copy, clone, Clone and CloneTo all duplicate that single stored field into another
 * instance.
 */
package com.belvovio.signature.internal.c.a.pd.internal.clipping;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

public class BigEndianShort extends BaseObject
{

    private int value;

    /**
     * Bits above 16 are dropped before the swap; for example 0x12345678 keeps 0x5678 and stores
     * 0x7856.
     */
    public static BigEndianShort fromInt(int value)
    {
        BigEndianShort result = new BigEndianShort();

        // swap the two low-order bytes
        result.value = (value & 0xFFFF & 0xFF) << 8 | (value & 0xFFFF) >> 8;

        return result;
    }

    /**
     * Returns the stored value as it is, without swapping back, so toInt(fromInt(0x1234)) is
     * 0x3412; a null argument throws NullPointerException.
     */
    public static int toInt(BigEndianShort s)
    {
        return s.value;
    }

    public void copyTo(BigEndianShort target)
    {
        target.value = value;
    }

    public BigEndianShort copy()
    {
        BigEndianShort result = new BigEndianShort();
        copyTo(result);
        return result;
    }

    @Override
    public Object clone()
    {
        return copy();
    }

    private boolean sameValue(BigEndianShort other)
    {
        return other.value == value;
    }

    @Override
    public boolean equals(Object o)
    {
        // With assertions enabled a null argument fails here; with them disabled, the reference
        // check below returns false.
        assert o != null;

        if (ObjectHelper.referenceEquals(null, o))
        {
            return false;
        }

        if (ObjectHelper.referenceEquals(this, o))
        {
            return true;
        }

        if (!(o instanceof BigEndianShort))
        {
            return false;
        }

        return sameValue((BigEndianShort) o);
    }

    public static boolean bothEqual(BigEndianShort a, BigEndianShort b)
    {
        return a.equals(b);
    }

    @Override
    public Object Clone()
    {
        return this.copy();
    }

    @Override
    public void CloneTo(Object o)
    {
        this.copyTo((BigEndianShort) o);
    }
}
