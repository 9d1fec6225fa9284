/*
 * Entry record holding three int edges, a PointF2 array, a short array, a data size, a Matrix2 and
 * flag 15; every setter stores its argument unchanged.
 */
package com.belvovio.signature.internal.c.a.a.g.records5;

import com.belvovio.signature.internal.drawing.text.PointF2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Matrix2;

public final class Pattern2 extends BaseEntry {
    public Pattern2(BaseRecord2 o) {
        super(o);
    }
    private int left;
    public int getLeft() { return left; }
    public void setLeft(int value) { left = value; }

    private int top;
    public int getTop() { return top; }
    public void setTop(int value) { top = value; }

    private int right;
    public int getRight() { return right; }
    public void setRight (int value) { right = value; }


    /**
     * Both arrays and target start null and are kept by reference, so changes made through the
     * caller's array show up here.
     */
    private PointF2[] entries;
    public PointF2[] getEntries() { return entries; }
    public void setEntries(PointF2[] value) { entries = value; }

    private short[] codes;
    public short[] getCodes() { return codes; }
    public void setCodes(short[] value) { codes = value; }

    public boolean isEnabled() { return hasFlag(15); }

    /**
     * Not compared with the array lengths, so it can disagree with entries or codes.
     */
    private int dataSize;
    public int getDataSize() { return dataSize; }
    public void setDataSize(int value) { dataSize = value; }

    private Matrix2 target;
    public Matrix2 getTarget() { return target; }
    public void setTarget(Matrix2 value) { target = value; }
}
