/*
 * A PdfVisitor record holding an integer, a float, a PointF2 array and four flag bits (15, 14, 13
 * and 11) of the inherited flags word. Each accessor reads or writes its own field or bit, with no
 * cross-checks between them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.records3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;

public final class ShadingHolder extends PdfVisitor {
    private int intValue;
    private float floatValue;
    private PointF2[] points;

    public ShadingHolder(PdfObjectBase pdfObject) {
        super(pdfObject);
    }

    /**
     * These four accessors each map to one distinct bit, so setting one never changes the others.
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

    public int getIntValue() {
        return this.intValue;
    }

    public void setIntValue(int value) {
        this.intValue = value;
    }

    public float getFloatValue() {
        return this.floatValue;
    }

    /**
     * Any float, including zero or negative values, is stored unchanged.
     */
    public void setFloatValue(float value) {
        this.floatValue = value;
    }

    public PointF2[] getPoints() {
        return this.points;
    }

    /**
     * The array reference is kept as given, so the caller and this record share the same elements.
     */
    public void setPoints(PointF2[] value) {
        this.points = value;
    }
}
