/*
 * Offset record whose two int offsets are plain fields. They are not taken from the register bits
 * and start at zero.
 */
package com.belvovio.signature.internal.c.a.b.internal.records;

public class OffsetRecord extends AbstractBitBase {
    public OffsetRecord(Register record) {
        super(record);
    }

    private int offsetX;

    public final int getOffsetX() {
        return offsetX;
    }

    public final void setOffsetX(int value) {
        offsetX = value;
    }

    private int offsetY;

    public final int getOffsetY() {
        return offsetY;
    }

    public final void setOffsetY(int value) {
        offsetY = value;
    }
}
