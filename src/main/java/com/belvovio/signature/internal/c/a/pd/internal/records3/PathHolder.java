/*
 * A PdfVisitor record holding a PointF2 array. It reads and writes the low byte and bits 14, 13
 * and 11 of the inherited flags word.
 */
package com.belvovio.signature.internal.c.a.pd.internal.records3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;

public final class PathHolder extends PdfVisitor {
    private PointF2[] points;

    public PathHolder(PdfObjectBase pdfObject) {
        super(pdfObject);
    }

    /**
     * Replaces bits 0-7 only, leaving the three single flags above them intact.
     */
    public byte getByteValue() {
        return getFlagsByte();
    }

    public void setByteValue(byte value) {
        setFlagsByte(value);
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

    /**
     * Each single-flag pair touches exactly one bit, so the flag setters can be called in any
     * order.
     */
    public boolean isFlag13() {
        return hasFlag(13);
    }

    public void setFlag13(boolean value) {
        setFlag(13, value);
    }

    public PointF2[] getPoints() {
        return this.points;
    }

    /**
     * The array is stored by reference with no copy, and null is accepted.
     */
    public void setPoints(PointF2[] value) {
        this.points = value;
    }
}
