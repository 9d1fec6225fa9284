/*
 * Flag record that combines a code kept in the register's low byte value and two flags at
 * inherited bit indices 14 and 11 with plain fields for a ratio, a count and an extra DotNetArray.
 */
package com.belvovio.signature.internal.c.a.b.internal.records;

import com.belvovio.signature.internal.arrayutil.DotNetArray;

public class ComplexRecord extends AbstractFlagRecord {
    private float ratio;
    private int count;
    private DotNetArray extra;

    public ComplexRecord(Register register) {
        super(register);
    }

    /**
     * The code reads and writes the inherited low byte value directly; this class keeps no copy of
     * it.
     */
    public final byte getCode() {
        return getLowByteValue();
    }

    public final void setCode(byte value) {
        setLowByteValue(value);
    }

    /**
     * Flags 14 and 11 are separate inherited bit indices; setting one leaves the other as it was.
     */
    public final boolean isFlag14() {
        return isBitSet(14);
    }

    public final void setFlag14(boolean value) {
        setBit(14, value);
    }

    public final boolean isFlag11() {
        return isBitSet(11);
    }

    public final void setFlag11(boolean value) {
        setBit(11, value);
    }

    public final float getRatio() {
        return ratio;
    }

    public final void setRatio(float value) {
        ratio = value;
    }

    public final int getCount() {
        return count;
    }

    public final void setCount(int value) {
        count = value;
    }

    public final DotNetArray getExtra() {
        return extra;
    }

    /**
     * Stores the reference unchecked; null is accepted and returned as is by getExtra.
     */
    public final void setExtra(DotNetArray value) {
        extra = value;
    }
}
