/*
 * Flag record with a flag at bit index 14 and a code in the low byte value, plus plain fields for
 * start, end, scale, step and an extra DotNetArray.
 */
package com.belvovio.signature.internal.c.a.b.internal.records;

import com.belvovio.signature.internal.arrayutil.DotNetArray;

public class MultiFieldRecord extends AbstractFlagRecord {
    private int start;
    private int end;
    private float scale;
    private int step;
    private DotNetArray extra;

    public MultiFieldRecord(Register register) {
        super(register);
    }

    public final boolean isFlag14() {
        return isBitSet(14);
    }

    public final void setFlag14(boolean value) {
        setBit(14, value);
    }

    /**
     * The code is read from and written to the register's low byte value, not stored in this
     * class.
     */
    public final byte getCode() {
        return getLowByteValue();
    }

    public final void setCode(byte value) {
        setLowByteValue(value);
    }

    public final float getScale() {
        return scale;
    }

    public final void setScale(float value) {
        scale = value;
    }

    /**
     * Start, end and step are stored independently; no ordering between start and end, and no sign
     * of step, is enforced here.
     */
    public final int getStart() {
        return start;
    }

    public final void setStart(int value) {
        start = value;
    }

    public final int getEnd() {
        return end;
    }

    public final void setEnd(int value) {
        end = value;
    }

    public final int getStep() {
        return step;
    }

    public final void setStep(int value) {
        step = value;
    }

    /**
     * Returns the stored reference, which is null until setExtra is called.
     */
    public final DotNetArray getExtra() {
        return extra;
    }

    public final void setExtra(DotNetArray value) {
        extra = value;
    }
}
