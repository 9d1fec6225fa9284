/*
 * Plain holder for a start index, a length, a mode, a point, an offsets array, an Effect and a
 * BrushRecord; no setter checks these values or relates them to one another.
 */
package com.belvovio.signature.internal.c.a.a.g.records4;

import com.belvovio.signature.internal.drawing.text.PointF2;

public final class FillRecord extends Primitive {
    private int startIndex;
    private int length;
    private int mode;
    private PointF2 point  = new PointF2();
    private int[] offsets;
    private Effect effect;
    private BrushRecord brush;


    public int getStartIndex() {
        return this.startIndex;
    }

    public void setStartIndex(int value) {
        this.startIndex = value;
    }

    public int getLength() {
        return this.length;
    }

    public void setLength(int value) {
        this.length = value;
    }

    public int getMode() {
        return this.mode;
    }

    public void setMode(int value) {
        this.mode = value;
    }

    public PointF2 getPoint() {
        return this.point;
    }

    /**
     * Hands the PointF2 created with the object to value.copyTo rather than keeping value, so
     * getPoint returns the same object for the record's lifetime; null throws
     * NullPointerException.
     */
    public void setPoint(PointF2 value) {
        value.copyTo(point);
    }

    public int[] getOffsets() {
        return this.offsets;
    }

    /**
     * The array is stored as given, so later changes the caller makes to it show through
     * getOffsets.
     */
    public void setOffsets(int[] value) {
        this.offsets = value;
    }

    public Effect getEffect() {
        return this.effect;
    }

    public void setEffect(Effect value) {
        this.effect = value;
    }

    public BrushRecord getBrush() {
        return this.brush;
    }

    public void setBrush(BrushRecord value) {
        this.brush = value;
    }

    public FillRecord() {
    }
}
