/*
 * Keeps an int and three byte views of its lowest three bytes in step. The int-taking constructor
 * splits the value, and each byte setter writes its byte back into the same lane of the int. A
 * separate flag byte is stored alongside but never packed, and all five fields count for equality
 * and hashing.
 */
package com.belvovio.signature.internal.c.a.s.internal.emfpen;

import com.belvovio.signature.internal.compat.port.runtime.ms.System.ByteHelper;
import com.belvovio.signature.internal.compat.port.runtime.ms.System.ObjectUtils;

public class PackedBytes extends EmfBrush
{
    public PackedBytes() {}

    // Splits the lower three bytes of the packed value into low, mid and high.
    public PackedBytes(int encoded)
    {
        packed = encoded;
        // For encoded 0x00A0B0C0, low becomes (byte)0xC0, mid (byte)0xB0 and high (byte)0xA0. Bits
        // 24 to 31 are kept only in packed.
        low = (byte)(encoded & 0xff);
        mid = (byte)((encoded >> 8) & 0xff);
        high = (byte)((encoded >> 16) & 0xff);
    }

    private byte flag;

    public final byte getFlag()
    {
        return flag;
    }

    public final void setFlag(byte value)
    {
        flag = value;
    }

    private byte low;

    public final byte getLow()
    {
        return low;
    }

    public final void setLow(byte value2)
    {
        low = value2;
        // Clears bits 0 to 7 before OR-ing in the new byte. The & 0xff mask stops sign extension,
        // which for (byte)0x80 would otherwise OR in 0xFFFFFF80 and overwrite the upper lanes.
        packed &= 0xffffff00;
        packed |= value2 & 0xff;
    }

    private byte mid;

    public final byte getMid()
    {
        return mid;
    }

    public final void setMid(byte value3)
    {
        mid = value3;
        // Same lane update on bits 8 to 15: with packed 0x00123456, setMid((byte)0xFF) gives
        // 0x0012FF56.
        packed &= 0xffff00ff;
        packed |= (value3 & 0xff) << 8;
    }

    private byte high;

    public final byte getHigh()
    {
        return high;
    }

    public final void setHigh(byte value4)
    {
        high = value4;
        packed &= 0xff00ffff;
        packed |= (value4 & 0xff) << 16;
    }

    /**
     * packed has no setter of its own. It changes only through the int constructor and the three
     * byte setters, and the no-argument constructor leaves it at 0.
     */
    private int packed;

    public final int getPacked()
    {
        return packed;
    }

    protected final boolean sameAs(PackedBytes other)
    {
        return flag == other.flag && low == other.low && mid == other.mid && high == other.high && packed == other.packed;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (ObjectUtils.referenceEquals(null, obj))
        {
            return false;
        }
        if (ObjectUtils.referenceEquals(this, obj))
        {
            return true;
        }
        if (ObjectUtils.getType(obj) != ObjectUtils.getType(this))
        {
            return false;
        }
        return sameAs(((PackedBytes)obj));
    }

    @Override
    public int hashCode()
    {
        int num = ByteHelper.getHashCode(flag);
        num = (num * 397) ^ ByteHelper.getHashCode(low);
        num = (num * 397) ^ ByteHelper.getHashCode(mid);
        num = (num * 397) ^ ByteHelper.getHashCode(high);
        return (num * 397) ^ packed;
    }
}
