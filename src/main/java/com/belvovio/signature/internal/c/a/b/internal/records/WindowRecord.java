/*
 * Window record with a stroked flag in bit 15 and a filled flag in bit 14. Its int width and
 * height and its pen array are plain fields outside the register.
 */
package com.belvovio.signature.internal.c.a.b.internal.records;

import com.belvovio.signature.internal.arrayutil.DotNetArray;

public class WindowRecord extends AbstractFlagRecord {
    public WindowRecord(Register record) {
        super(record);
    }

    public final boolean isStroked() {
        return isBitSet(15);
    }

    public final void setStroked(boolean value) {
        setBit(15, value);
    }

    public final boolean isFilled() {
        return isBitSet(14);
    }

    public final void setFilled(boolean value) {
        setBit(14, value);
    }

    /**
     * Width and height are ints, unlike the float sizes in FontRecord and MatrixRecord.
     */
    private int width;

    public final int getWidth() {
        return width;
    }

    public final void setWidth(int value) {
        width = value;
    }

    private int height;

    public final int getHeight() {
        return height;
    }

    public final void setHeight(int value) {
        height = value;
    }

    /**
     * Stored by reference: the setter keeps the caller's array object and the getter returns that
     * same object.
     */
    private DotNetArray pen;

    public final DotNetArray getPen() {
        return pen;
    }

    public final void setPen(DotNetArray value) {
        pen = value;
    }
}
