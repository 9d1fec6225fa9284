/*
 * Flag record with a flag at inherited bit index 15 and a code in the low byte value, plus three
 * int indices, a RectangleF2 created with the record, a label string and a byte array. Only the
 * register-backed parts live in the base register; the rest are plain fields set independently.
 */
package com.belvovio.signature.internal.c.a.b.internal.records;

import com.belvovio.signature.internal.lib.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.RectangleF2;

public class DescriptorRecord extends AbstractFlagRecord {
    private int lowIndex;
    private int midIndex;
    private int highIndex;
    private RectangleF2 data = new RectangleF2();
    private String label;
    private byte[] bytes;

    public DescriptorRecord(Register register) {
        super(register);
    }

    /**
     * Bit index 15 goes through the inherited bit helpers, as in the other flag records.
     */
    public final boolean isFlag15() {
        return isBitSet(15);
    }

    public final void setFlag15(boolean value) {
        setBit(15, value);
    }

    public final byte getCode() {
        return getLowByteValue();
    }

    public final void setCode(byte value) {
        setLowByteValue(value);
    }

    public final int getLowIndex() {
        return lowIndex;
    }

    public final void setLowIndex(int value) {
        lowIndex = value;
    }

    public final int getMidIndex() {
        return midIndex;
    }

    public final void setMidIndex(int value) {
        midIndex = value;
    }

    public final int getHighIndex() {
        return highIndex;
    }

    public final void setHighIndex(int value) {
        highIndex = value;
    }

    public final RectangleF2 getData() {
        return data;
    }

    /**
     * The data field keeps its original instance; the argument's copyTo gets that instance, so
     * callers holding getData see the same object afterward, and a null argument throws
     * NullPointerException.
     */
    public final void setData(RectangleF2 value) {
        value.copyTo(data);
    }

    public final String getLabel() {
        return label;
    }

    public final void setLabel(String value) {
        label = value;
    }

    public final byte[] getBytes() {
        return bytes;
    }

    /**
     * Keeps the caller's array reference, so both sides share the array; null is stored as is.
     */
    public final void setBytes(byte[] value) {
        bytes = value;
    }
}
