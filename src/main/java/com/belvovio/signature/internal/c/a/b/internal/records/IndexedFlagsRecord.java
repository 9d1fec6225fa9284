/*
 * Flag record with a flag at bit index 14, a code in the low byte value, an int index and an extra
 * DotNetArray.
 */
package com.belvovio.signature.internal.c.a.b.internal.records;

import com.belvovio.signature.internal.arrayutil.DotNetArray;

public class IndexedFlagsRecord extends AbstractFlagRecord {
    private int index;
    private DotNetArray extra;

    public IndexedFlagsRecord(Register register) {
        super(register);
    }

    /**
     * Delegates to the inherited bit helpers with index 14.
     */
    public final boolean isFlag14() {
        return isBitSet(14);
    }

    public final void setFlag14(boolean value) {
        setBit(14, value);
    }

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
     * Stores the reference unchecked, and null is accepted.
     */
    public final void setExtra(DotNetArray value) {
        extra = value;
    }
}
