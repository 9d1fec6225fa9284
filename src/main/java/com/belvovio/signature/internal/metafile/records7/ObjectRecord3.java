/*
 * Holds a record with four flag bytes, two shorts, an int, two more bytes, a transform matrix and
 * a palette-object brush, alongside the inherited base fields and bit 0 of the flags. It can only
 * be built with a parent record, since its single constructor takes one. Equality needs the exact
 * same runtime class, then matching base fields through isEqualTo, then every field in turn.
 * hashCode folds the base hash and each field in that same order.
 */
package com.belvovio.signature.internal.metafile.records7;

import com.belvovio.signature.internal.emfplus.Matrix2x3;
import com.belvovio.signature.internal.emfplus.PaletteObject;
import com.belvovio.signature.internal.common.graphics.support.ms.System.Int16;
import com.belvovio.signature.internal.common.graphics.support.ms.System.ObjectUtils;
import com.belvovio.signature.internal.common.graphics.support.ms.System.UInt16;

public class ObjectRecord3 extends RecordBase2
{
    /**
     * Reads flag bit 0 through the inherited isFlagSet; there is no setter here.
     */
    public final boolean isFlag0Set()
    {
        return isFlagSet(0);
    }

    /**
     * The four flag bytes are plain fields, separate from the inherited flags word that isFlag0Set
     * reads.
     */
    private byte flags1;

    public final byte getFlags1()
    {
        return flags1;
    }

    public final void setFlags1(byte value)
    {
        flags1 = value;
    }

    private byte flags2;

    public final byte getFlags2()
    {
        return flags2;
    }

    public final void setFlags2(byte value)
    {
        flags2 = value;
    }

    private byte flags3;

    public final byte getFlags3()
    {
        return flags3;
    }

    public final void setFlags3(byte value)
    {
        flags3 = value;
    }

    private byte flags4;

    public final byte getFlags4()
    {
        return flags4;
    }

    public final void setFlags4(byte value)
    {
        flags4 = value;
    }

    private short shortValue1;

    public final short getShortValue1()
    {
        return shortValue1;
    }

    public final void setShortValue1(short value)
    {
        shortValue1 = value;
    }

    private short shortValue2;

    public final short getShortValue2()
    {
        return shortValue2;
    }

    public final void setShortValue2(short value)
    {
        shortValue2 = value;
    }

    private int intValue;

    public final int getIntValue()
    {
        return intValue;
    }

    public final void setIntValue(int value)
    {
        intValue = value;
    }

    private byte byteValue1;

    public final byte getByteValue1()
    {
        return byteValue1;
    }

    public final void setByteValue1(byte value)
    {
        byteValue1 = value;
    }

    private byte byteValue2;

    public final byte getByteValue2()
    {
        return byteValue2;
    }

    public final void setByteValue2(byte value)
    {
        byteValue2 = value;
    }

    private Matrix2x3 transform;

    public final Matrix2x3 getTransform()
    {
        return transform;
    }

    public final void setTransform(Matrix2x3 value)
    {
        transform = value;
    }

    private PaletteObject brush;

    public final PaletteObject getBrush()
    {
        return brush;
    }

    public final void setBrush(PaletteObject value)
    {
        brush = value;
    }

    /**
     * This is the only constructor, so there is no no-argument form and no type code is set here.
     */
    public ObjectRecord3(RecordBase3 parent)
    {
        super(parent);
    }

    protected final boolean isSameAs(ObjectRecord3 other)
    {
        // Stops at the first mismatch. Transform and brush are compared null-tolerantly, so two
        // nulls count as equal.
        return super.isEqualTo(other) &&
                getFlags1() == other.getFlags1() &&
                getFlags2() == other.getFlags2() &&
                getFlags3() == other.getFlags3() &&
                getFlags4() == other.getFlags4() &&
                getShortValue1() == other.getShortValue1() &&
                getShortValue2() == other.getShortValue2() &&
                getIntValue() == other.getIntValue() &&
                getByteValue1() == other.getByteValue1() &&
                getByteValue2() == other.getByteValue2() &&
                ObjectUtils.safeEquals(getTransform(), other.getTransform()) &&
                ObjectUtils.safeEquals(getBrush(), other.getBrush());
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
        // Comparing exact runtime types means an instance of a subclass never equals a plain
        // ObjectRecord3, even with identical fields.
        if (ObjectUtils.getType(obj) != ObjectUtils.getType(this))
        {
            return false;
        }
        return isSameAs((ObjectRecord3)obj);
    }

    @Override
    public int hashCode()
    {
        // Each step multiplies the running hash by 397 and XORs in the next value. Bytes are
        // masked with 0xff so they enter unsigned; for example, a byte of -1 contributes 255. A
        // null transform or brush contributes 0.
        return ((((((((((super.hashCode() * 397 ^ (getFlags1() & 0xff)) * 397 ^ (getFlags2() & 0xff)) * 397 ^ (getFlags3() & 0xff)) * 397 ^ (getFlags4() & 0xff)) * 397 ^ Int16.hashCodeOf(getShortValue1())) * 397 ^ Int16.hashCodeOf(getShortValue2())) * 397 ^ UInt16.validateUInt16(getIntValue())) * 397 ^ (getByteValue1() & 0xff)) * 397 ^ (getByteValue2() & 0xff)) * 397 ^ (getTransform() != null ? getTransform().hashCode() : 0)) * 397 ^ (getBrush() != null ? getBrush().hashCode() : 0);
    }
}
