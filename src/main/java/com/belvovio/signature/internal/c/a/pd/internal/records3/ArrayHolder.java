/*
 * A PdfVisitor record with three single-bit flags (15, 14 and 11), one integer and a PointF2
 * array. Each flag accessor changes only its own bit of the shared flags word.
 */
package com.belvovio.signature.internal.c.a.pd.internal.records3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;

public final class ArrayHolder extends PdfVisitor {
    private int intValue;
    private PointF2[] points;

    public ArrayHolder(PdfObjectBase pdfObject) {
        super(pdfObject);
    }

    /**
     * Each setFlag call clears or sets just the named bit and leaves the other fifteen as they
     * were.
     */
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

    public boolean isFlag11() {
        return hasFlag(11);
    }

    public void setFlag11(boolean value) {
        setFlag(11, value);
    }

    public int getIntValue() {
        return this.intValue;
    }

    public void setIntValue(int value) {
        this.intValue = value;
    }

    public PointF2[] getPoints() {
        return this.points;
    }

    /**
     * Keeps the caller's array itself with no copy, so later edits to its elements show through
     * getPoints. Null is accepted.
     */
    public void setPoints(PointF2[] value) {
        this.points = value;
    }
}
