/*
 * Mutable pair of int coordinates with value-style copying. copy allocates a new Point2 and fills
 * it through copyTo, and both clone and Clone return such a copy, so callers get a distinct
 * object. equals treats two points as equal when both are Point2 with the same x and y, and
 * areEqual delegates to equals on its first argument.
 */
package com.belvovio.signature.internal.c.a.b.internal.sqltypes;

import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.ported.dotnet.system.internal.runtime.ValueStruct;

public class Point2 extends ValueStruct {
    public int x;
    public int y;

    public Point2() {
    }

    public Point2(int _x, int _y) {
        x = _x;
        y = _y;
    }

    public final void set(int _x, int _y) {
        x = _x;
        y = _y;
    }

    public void copyTo(Point2 dest) {
        Point2 target = dest == null ? new Point2() : dest;
        target.x = x;
        target.y = y;
    }

    public Point2 copy() {
        Point2 dest = new Point2();
        copyTo(dest);
        return dest;
    }

    @Override
    public Object clone() {
        return copy();
    }

    /**
     * Compares fields only, with no null or type check; equals performs those checks first.
     */
    private boolean sameAs(Point2 point) {
        return ((point.x == this.x) && (point.y == this.y));
    }

    @Override
    public boolean equals(Object obj) {
        // Null yields false, the same reference yields true and any non-Point2 yields false; for
        // example, (3,4) equals (3,4) but not (4,3).
        if (ObjectTypes.referenceEquals(null, obj)) {
            return false;
        }

        if (ObjectTypes.referenceEquals(this, obj)) {
            return true;
        }

        if (!(obj instanceof Point2)) {
            return false;
        }

        return sameAs((Point2) obj);
    }

    public static boolean areEqual(Point2 point1, Point2 point2) {
        return (point1.equals(point2));
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object __dest__) {
        copyTo((Point2) __dest__);
    }
}
