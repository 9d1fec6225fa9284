/*
 * A PdfVisitor record that pairs an array of RectangleF2 values with flag bit 14 and the low byte
 * of the flags word.
 */
package com.belvovio.signature.internal.c.a.pd.internal.records3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;

public final class PatternArrayHolder extends PdfVisitor {
    private RectangleF2[] rectangles;

    public PatternArrayHolder(PdfObjectBase pdfObject) {
        super(pdfObject);
    }

    public boolean isFlag14() {
        return hasFlag(14);
    }

    public void setFlag14(boolean value) {
        setFlag(14, value);
    }

    /**
     * Bits 0-7 and bit 14 do not overlap, so either setter leaves the other's bits alone.
     */
    public byte getByteValue() {
        return getFlagsByte();
    }

    public void setByteValue(byte value) {
        setFlagsByte(value);
    }

    public RectangleF2[] getRectangles() {
        return this.rectangles;
    }

    /**
     * Keeps the given array reference, which may be null.
     */
    public void setRectangles(RectangleF2[] value) {
        this.rectangles = value;
    }
}
