/*
 * Entry record exposing the low byte value and holding three int edges, a RectangleF2 and a text
 * string, none of them validated.
 */
package com.belvovio.signature.internal.c.a.a.g.records5;

import com.belvovio.signature.internal.drawing.text.RectangleF2;

public final class Label extends BaseEntry {
    public Label(BaseRecord2 o) {
        super(o);
    }

    public byte getCode() { return getLowByteValue(); }

    private int left;
    public int getLeft() { return left; }
    public void setLeft(int value) { left = value; }

    private int top;
    public int getTop() { return top; }
    public void setTop(int value) { top = value; }

    private int bottom;
    public int getBottom() { return bottom; }
    public void setBottom(int value) { bottom = value; }

    private RectangleF2 matrix = new RectangleF2();
    /**
     * Returns the stored instance without copy(), and copyMatrixTo hands that same instance to
     * target.copyTo.
     */
    public RectangleF2 getMatrix() { return matrix; }
    public void copyMatrixTo(RectangleF2 target) { target.copyTo(matrix); }

    /**
     * Null until setText is called.
     */
    private String text;
    public String getText() { return text; }
    public void setText(String value) { text = value; }
}
