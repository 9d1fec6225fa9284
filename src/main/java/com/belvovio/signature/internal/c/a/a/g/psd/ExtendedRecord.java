/*
 * Holds a second rectangle and two extra flag bytes on top of the base record, and is created with
 * the 36 data size. write emits the base fields first and then this record's own fields: two flag
 * bytes, then four ints.
 */
package com.belvovio.signature.internal.c.a.a.g.psd;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;

/**
 * Represents an extended record.
 */
public final class ExtendedRecord extends Record {
    // region Fields
    private int top2;
    private int left2;
    private int bottom2;
    private int right2;
    private byte flag17;
    private byte flag22;
    private byte[] data6;
    // endregion

    // region Constructors
    public ExtendedRecord() {
        // Record accepts only 0, 20 or 36 as a data size, and 36 marks this extended form.
        super(36);
    }
    // endregion

    // region Public Properties
    public final byte[] getData6() {
        return data6;
    }

    public final void setData5(byte[] value) {
        data6 = value;
    }

    public final byte getFlag13() {
        return flag17;
    }

    public final void setFlag110(byte value) {
        flag17 = value;
    }

    public final byte getFlag22() {
        return flag22;
    }

    public final void setFlag23(byte value) {
        flag22 = value;
    }

    public final int getTop2() {
        return top2;
    }

    public final void setTop2(int value) {
        top2 = value;
    }

    public final int getLeft2() {
        return left2;
    }

    public final void setLeft2(int value) {
        left2 = value;
    }

    public final int getBottom2() {
        return bottom2;
    }

    public final void setBottom2(int value) {
        bottom2 = value;
    }

    public final int getRight2() {
        return right2;
    }

    public final void setRight2(int value) {
        right2 = value;
    }

    /**
     * Builds the rectangle from the stored edges. For example, left2 5, right2 15, top2 2 and
     * bottom2 9 yield x 5, y 2, width 10 and height 7. The edges are not sorted, so a right2 below
     * left2 gives a negative width.
     */
    public final Rectangle2 getRegion() {
        return new Rectangle2(left2, top2, right2 - left2, bottom2 - top2);
    }
    // endregion

    // region Public Methods
    @Override
    public void write(StreamSlice streamContainer) {
        writeFields(streamContainer);
        // The flags go out as flag22 first and then flag17, and the edges as top, left, bottom,
        // right, so a reader must use the same order.
        streamContainer.writeByte(getFlag22());
        streamContainer.writeByte(flag17);
        streamContainer.write(ByteConverter.intToBytes(getTop2()));
        streamContainer.write(ByteConverter.intToBytes(getLeft2()));
        streamContainer.write(ByteConverter.intToBytes(getBottom2()));
        streamContainer.write(ByteConverter.intToBytes(getRight2()));
    }
    // endregion
}
