/*
 * Holds a mutable pair of int coordinates with value equality. equals and isEqual compare both
 * coordinates, and hashCode mixes them. copy, clone and Clone build a new instance through copyTo,
 * while CloneTo writes into an existing one.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing7;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

public class IntPoint extends BaseObject {

    /**
     * Starts at (0,0) because int fields default to zero; copy uses this constructor and then
     * overwrites both fields.
     */
    public IntPoint() {
        
    }

    private int xCoord;

    private int yCoord;

    public IntPoint(int x, int y) {
        this.xCoord = x;
        this.yCoord = y;
    }

    public int getX() {
        return xCoord;
    }

    public void setX(int value) {
        xCoord = value;
    }

    public int getY() {
        return yCoord;
    }

    public void setY(int value) {
        yCoord = value;
    }

    public void copyTo(IntPoint dst) {
        dst.xCoord = xCoord;
        dst.yCoord = yCoord;
    }

    public IntPoint copy() {
        IntPoint result = new IntPoint();
        copyTo(result);
        return result;
    }

    @Override
    public Object clone() {
        return copy();
    }

    private boolean equalsPoint(IntPoint obj) {
        return obj.xCoord == xCoord && obj.yCoord == yCoord;
    }

    @Override
    public boolean equals(Object value) {
        assert value != null;

        if (ObjectHelper.referenceEquals(null, value))
            return false;
        if (ObjectHelper.referenceEquals(this, value))
            return true;
        if (!(value instanceof IntPoint))
            return false;
        return equalsPoint(((IntPoint) value));
    }

    public static boolean isEqual(IntPoint v1, IntPoint v2) {
        return v1.equals(v2);
    }

    @Override
    public int hashCode() {
        // For example, (2,3) gives 31*2+3 = 65. Distinct points can collide, since (0,31) and
        // (1,0) both give 31, and equals still tells them apart.
        return 31 * xCoord + yCoord;
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object to) {
        // The cast means a target that is not an IntPoint throws ClassCastException.
        copyTo(((IntPoint) to));
    }
}
