/*
 * A PdfVisitor record holding two integers, a RectangleF2 and a PointF2 array. It also uses the
 * flags word for bits 14, 13 and 11 and for the low byte. Unlike the holders that write into a
 * final rectangle, this one replaces its rectangle field on every set.
 */
package com.belvovio.signature.internal.c.a.pd.internal.records3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;

public final class ColorSpaceHolder extends PdfVisitor {
    private int firstValue;
    private int secondValue;
    private RectangleF2 rectangle;
    private PointF2[] points;

    public ColorSpaceHolder(PdfObjectBase pdfObject) {
        super(pdfObject);
        // Starts with a fresh rectangle, so getRectangle works before any setter has run.
        this.rectangle = new RectangleF2();
    }

    public boolean isFlag14() {
        return hasFlag(14);
    }

    public void setFlag14(boolean value) {
        setFlag(14, value);
    }

    /**
     * The low byte spans bits 0-7, and the single flags sit in the high byte, so setting the byte
     * leaves bits 14, 13 and 11 untouched.
     */
    public byte getByteValue() {
        return getFlagsByte();
    }

    public void setByteValue(byte value) {
        setFlagsByte(value);
    }

    public boolean isFlag13() {
        return hasFlag(13);
    }

    public void setFlag13(boolean value) {
        setFlag(13, value);
    }

    public boolean isFlag11() {
        return hasFlag(11);
    }

    public void setFlag11(boolean value) {
        setFlag(11, value);
    }

    public int getFirstValue() {
        return this.firstValue;
    }

    public void setFirstValue(int value) {
        this.firstValue = value;
    }

    public int getSecondValue() {
        return this.secondValue;
    }

    public void setSecondValue(int value) {
        this.secondValue = value;
    }

    /**
     * Returns the result of Clone() rather than the field itself.
     */
    public RectangleF2 getRectangle() {
        return this.rectangle.Clone();
    }

    /**
     * Stores value.Clone() in place of the old object. A null value throws NullPointerException
     * and keeps the previous rectangle.
     */
    public void setRectangle(RectangleF2 value) {
        this.rectangle = value.Clone();
    }

    public PointF2[] getPoints() {
        return this.points;
    }

    /**
     * Points are kept by reference and may be null.
     */
    public void setPoints(PointF2[] value) {
        this.points = value;
    }
}
