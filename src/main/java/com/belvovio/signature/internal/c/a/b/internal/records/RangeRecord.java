/*
 * Flag record with flags at bit indices 15, 14 and 11, an int index, a range length of at least 3
 * and an extra DotNetArray.
 */
package com.belvovio.signature.internal.c.a.b.internal.records;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;

public class RangeRecord extends AbstractFlagRecord {
    private int index;
    private int rangeLength;
    private DotNetArray extra;

    public RangeRecord(Register register) {
        super(register);
    }

    /**
     * Each flag accessor delegates to the inherited bit helpers with its own fixed index, so the
     * three flags are independent.
     */
    public final boolean isFlag15() {
        return isBitSet(15);
    }

    public final void setFlag15(boolean value) {
        setBit(15, value);
    }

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

    public final int getIndex() {
        return index;
    }

    public final void setIndex(int value) {
        index = value;
    }

    public final int getRangeLength() {
        return rangeLength;
    }

    public final void setRangeLength(int value) {
        // Values below 3 throw before the assignment; 3 is accepted, and a rejected value such as
        // 2 leaves the old length in place.
        if (value < 3)
            throw new ArgumentOutOfRangeException2("value");
        rangeLength = value;
    }

    public final DotNetArray getExtra() {
        return extra;
    }

    public final void setExtra(DotNetArray value) {
        extra = value;
    }
}
