/*
 * A PdfVisitor record pairing an integer and flag bits 15 and 14 with one owned RectangleF2.
 */
package com.belvovio.signature.internal.c.a.pd.internal.records3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;

public final class SizedFlagsHolder extends PdfVisitor {
    private int intValue;
    /**
     * Final and created up front, so getRectangle never returns null and always hands out this
     * same instance.
     */
    private final RectangleF2 rectangle = new RectangleF2();

    public SizedFlagsHolder(PdfObjectBase pdfObject) {
        super(pdfObject);
    }

    public boolean isFlag15() {
        return hasFlag(15);
    }

    public void setFlag15(boolean value) {
        setFlag(15, value);
    }

    public boolean isFlag14() {
        return hasFlag(14);
    }

    public void setFlag14(boolean value) {
        setFlag(14, value);
    }

    public int getIntValue() {
        return this.intValue;
    }

    public void setIntValue(int value) {
        this.intValue = value;
    }

    public RectangleF2 getRectangle() {
        return this.rectangle;
    }

    /**
     * Writes the argument's values into the owned rectangle through CloneTo. A null value throws
     * NullPointerException.
     */
    public void setRectangle(RectangleF2 value) {
        value.CloneTo(this.rectangle);
    }
}
