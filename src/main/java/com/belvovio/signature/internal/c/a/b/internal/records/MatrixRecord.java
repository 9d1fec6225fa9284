/*
 * Flag record with two drawing bits, filled in bit 15 and stroked in bit 14. This is the reverse
 * of the bit order that ClipRecord and WindowRecord use. Width, height, count and a style
 * rectangle are plain fields outside the register. The style is created with the object and is
 * never replaced.
 */
package com.belvovio.signature.internal.c.a.b.internal.records;

import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.RectangleF2;

public class MatrixRecord extends AbstractFlagRecord {
    public MatrixRecord(Register record) {
        super(record);
    }

    public final boolean isStroked() {
        return isBitSet(14);
    }

    public final void setStroked(boolean value) {
        setBit(14, value);
    }

    public final boolean isFilled() {
        return isBitSet(15);
    }

    public final void setFilled(boolean value) {
        setBit(15, value);
    }

    private float width;

    public final float getWidth() {
        return width;
    }

    public final void setWidth(float value) {
        width = value;
    }

    private float height;

    public final float getHeight() {
        return height;
    }

    public final void setHeight(float value) {
        height = value;
    }

    /**
     * Created here and never reassigned, so getStyle never returns null.
     */
    private RectangleF2 style = new RectangleF2();

    public final RectangleF2 getStyle() {
        return style;
    }

    /**
     * Calls copyTo on the argument with this record's style object as the target, so the argument
     * must not be null.
     */
    public final void copyStyleTo(RectangleF2 value) {
        value.copyTo(style);
    }

    private int count;

    public final int getCount() {
        return count;
    }

    public final void setCount(int value) {
        count = value;
    }
}
