/*
 * A mutable integer point with copy, clone and value-equality support. copy, clone and Clone all
 * build a fresh point through copyTo, and equals and hashCode both depend only on x and y, so
 * equal points always hash alike.
 */
package com.belvovio.signature.internal.drawing4;

import com.belvovio.signature.internal.engine.core.base.internal.lang.CloneBase;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;

public class Point2 extends CloneBase {
    private int x;
    private int y;

    public Point2() {
    }

    public Point2(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    /**
     * Overwrites the target's coordinates in place; the target must not be null.
     */
    public void copyTo(Point2 other) {
        other.x = this.x;
        other.y = this.y;
    }

    public Point2 copy() {
        Point2 point = new Point2();
        copyTo(point);
        return point;
    }

    @Override
    public Object clone() {
        return copy();
    }

    private boolean sameAs(Point2 other) {
        return other.x == this.x && other.y == this.y;
    }

    @Override
    public boolean equals(Object o) {
        // The cast below throws ClassCastException when the target is not a Point2.
        assert (o != null);
        if (ObjectTypes.referenceEquals(null, o)) {
            return false;
        }
        if (ObjectTypes.referenceEquals(this, o)) {
            return true;
        }
        if (!(o instanceof Point2)) {
            return false;
        }
        return sameAs((Point2)o);
    }

    /**
     * Delegates to left.equals, so left must not be null while right may be any point.
     */
    public static boolean areEqual(Point2 left, Point2 right) {
        return left.equals(right);
    }


    @Override
    public int hashCode() {
        // Mixes y into x with the factor 31; for (2, 3) the hash is 31 * 2 + 3 = 65.
        int result = x;
        result = 31 * result + y;
        return result;
    }

    @Override
    public Object Clone() {
        return this.copy();
    }

    @Override
    public void CloneTo(Object dest) {
        this.copyTo((Point2)dest);
    }
}
