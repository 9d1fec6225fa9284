/*
 * Flag record with flags at inherited bit indices 14 and 11, a code in the low byte value, an int
 * index and an extra DotNetArray.
 */
package com.belvovio.signature.internal.c.a.b.internal.records;

import com.belvovio.signature.internal.arrayutil.DotNetArray;

public class FlagsRecord extends AbstractFlagRecord {
    private int index;
    private DotNetArray extra;

    public FlagsRecord(Register register) {
        super(register);
    }

    /**
     * The flag accessors delegate to the inherited isBitSet and setBit with fixed indices 14 and
     * 11.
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

    /**
     * The code lives in the register's low byte value, not in a field of this class.
     */
    public final byte getCode() {
        return getLowByteValue();
    }

    public final void setCode(byte value) {
        setLowByteValue(value);
    }

    public final int getIndex() {
        return index;
    }

    public final void setIndex(int value) {
        index = value;
    }

    public final DotNetArray getExtra() {
        return extra;
    }

    /**
     * Stores the reference as given, with null accepted.
     */
    public final void setExtra(DotNetArray value) {
        extra = value;
    }
}
