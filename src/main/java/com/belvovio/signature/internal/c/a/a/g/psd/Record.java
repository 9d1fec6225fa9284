/*
 * Base for fixed-layout records that keep four edges, two flag bytes and a data array, plus a data
 * size checked at construction. Subclasses write through writeFields first and append their own
 * fields after it.
 */
package com.belvovio.signature.internal.c.a.a.g.psd;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.imaging.core.base.formats.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;

/**
 * Base record holding bounds, two flag bytes and data.
 */
public abstract class Record implements Cloneable {
    private final int dataSize;
    private int top;
    private int left;
    private int bottom;
    private int right;
    private byte flag1;
    private byte flag2;
    private byte[] data;

    protected Record(int dataSize) {
        // Only 0, 0x14 (20) and 0x24 (36) are accepted, and any other size throws from the
        // constructor.
        if (dataSize != 0 && dataSize != 0x014 && dataSize != 0x024) {
            throw new ArgumentOutOfRangeException2("dataSize");
        }

        this.dataSize = dataSize;
    }

    public final int getDataSize() {
        return dataSize;
    }

    public final int getTop() {
        return top;
    }

    public final void setTop(int value) {
        top = value;
    }

    public final int getLeft() {
        return left;
    }

    public final void setLeft(int value) {
        left = value;
    }

    public final int getBottom() {
        return bottom;
    }

    public final void setBottom(int value) {
        bottom = value;
    }

    public final int getRight() {
        return right;
    }

    public final void setRight(int value) {
        right = value;
    }

    public final byte getFlag1() {
        return flag1;
    }

    public final void setFlag1(byte value) {
        flag1 = value;
    }

    public final byte getFlag2() {
        return flag2;
    }

    public final void setFlag2(byte value) {
        flag2 = value;
    }

    public final byte[] getData() {
        return data;
    }

    public final void setData(byte[] value) {
        data = value;
    }

    public final Rectangle2 getBounds() {
        // Width and height are signed differences here, while getWidth and getHeight take absolute
        // values. For example, left 10 and right 4 give a width of -6 here but 6 from getWidth.
        return new Rectangle2(left, top, right - left, bottom - top);
    }

    public final void setBounds(Rectangle2 value) {
        // Copies the edge values rather than keeping the rectangle, so later changes to it do not
        // affect this record.
        left = value.getLeft();
        top = value.getTop();
        right = value.getRight();
        bottom = value.getBottom();
    }

    public final int getWidth() {
        return MathHelper.abs(getRight() - getLeft());
    }

    public final int getHeight() {
        return MathHelper.abs(getBottom() - getTop());
    }

    public abstract void write(StreamSlice streamContainer);

    protected final void writeFields(StreamSlice streamContainer) {
        streamContainer.write(ByteConverter.intToBytes(dataSize));
        streamContainer.write(ByteConverter.intToBytes(top));
        streamContainer.write(ByteConverter.intToBytes(left));
        streamContainer.write(ByteConverter.intToBytes(bottom));
        streamContainer.write(ByteConverter.intToBytes(right));
        streamContainer.writeByte(flag1);
        streamContainer.writeByte(flag2);
    }
}
