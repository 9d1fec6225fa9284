/*
 * Flag record with a code in the low byte value, a flag at inherited bit index 14, and a
 * RectangleF2 buffer created with the record.
 */
package com.belvovio.signature.internal.c.a.b.internal.records;

import com.belvovio.signature.internal.lib.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.RectangleF2;

public class ColorHolderRecord extends AbstractFlagRecord {
    private RectangleF2 buffer = new RectangleF2();

    public ColorHolderRecord(Register register) {
        super(register);
    }

    public final byte getCode() {
        return getLowByteValue();
    }

    public final void setCode(byte value) {
        setLowByteValue(value);
    }

    public final boolean isFlag14() {
        return isBitSet(14);
    }

    public final void setFlag14(boolean value) {
        setBit(14, value);
    }

    /**
     * Returns the field itself, so a caller who changes the returned object changes this record's
     * buffer.
     */
    public final RectangleF2 getBuffer() {
        return buffer;
    }

    /**
     * The field is never reassigned; the argument's copyTo is given the record's own buffer, and a
     * null argument throws NullPointerException.
     */
    public final void setBuffer(RectangleF2 value) {
        value.copyTo(buffer);
    }
}
