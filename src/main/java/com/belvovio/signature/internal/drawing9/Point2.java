package com.belvovio.signature.internal.drawing9;

import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Integer 2D point that doubles as a vector. Its fields are public and mutable.
 */
public class Point2 extends CloneableBase {
    /**
     * Zero point (0, 0).
     */
    public static final Point2 ZERO = new Point2(0, 0);

    /**
     * Unit point (1, 1).
     */
    public static final Point2 ONE = new Point2(1, 1);

    /**
     * Point X coordinate.
     */
    public int x;

    /**
     * Point Y coordinate.
     */
    public int y;

    /**
     * Initializes new instance of {@link Point2} type.
     */
    public Point2() {
    }

    /**
     * Initializes new instance of {@link Point2} type.
     *
     * @param x Point X coordinate.
     * @param y Point Y coordinate.
     */
    public Point2(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Returns string representation of the point. Method returns string in following format: "X:{X}, Y:{Y}".
     *
     * @return String representation of the point.
     */
    public String toString() {
        return StringHelper.format("X:{0}, Y:{1}", new Object[]{this.x, this.y});
    }

    /**
     * Add two vectors.
     *
     * @param left  The left hand value.
     * @param right The right hand value.
     */
    public static Point2 add(Point2 left, Point2 right) {
        // Integer arithmetic wraps silently on overflow, for example Integer.MAX_VALUE + 1 gives
        // Integer.MIN_VALUE.
        return new Point2(left.x + right.x, left.y + right.y);
    }

    /**
     * Substract two vectors.
     *
     * @param left  The left hand value.
     * @param right The right hand value.
     */
    public static Point2 subtract(Point2 left, Point2 right) {
        return new Point2(left.x - right.x, left.y - right.y);
    }

    /**
     * Component-wise minimum of two points.
     *
     * @param left  The left hand value.
     * @param right The right hand value.
     */
    public static Point2 max(Point2 left, Point2 right) {
        return new Point2(MathUtil.min(left.x, right.x), MathUtil.min(left.y,
                right.y));
    }

    /**
     * Component-wise maximum of two points.
     *
     * @param left  The left hand value.
     * @param right The right hand value.
     */
    public static Point2 min(Point2 left, Point2 right) {
        return new Point2(MathUtil.max(left.x, right.x), MathUtil.max(left.y,
                right.y));
    }

    /**
     * Clamps specified value between two others.
     *
     * @param value  The value to clamp.
     * @param first  The value to clamp by.
     * @param second The value to clamp by.
     */
    public static Point2 clamp(Point2 value, Point2 first, Point2 second) {
        // Here min yields the larger component and max the smaller one. The result is value raised
        // to at least first, then limited to at most second, per component. For example, value
        // (5,-3), first (0,0), second (4,4) gives (4,0). No argument is modified.
        return max(min(value.copy(), first.copy()).copy(), second.copy());
    }

    /**
     * Copies this point values to another point.
     *
     * @param dst Point where values are copied to.
     */
    public void copyTo(Point2 dst) {
        // Copies into an existing instance, so dst must not be null.
        dst.x = this.x;
        dst.y = this.y;
    }

    /**
     * Creates and returns copy of this point.
     *
     * @return New point instance with the same X and Y as this point.
     */
    public Point2 copy() {
        Point2 res = new Point2();
        this.copyTo(res);
        return res;
    }

    /**
     * Creates and returns copy of this point.
     *
     * @return New point instance with the same X and Y as this point.
     */
    @Override
    public Object clone() {
        return this.copy();
    }

    /**
     * Checks point coordinates for equality.
     *
     * @param other Point to compare with.
     * @return {@code true} if both points has the same coordinates, otherwise returns {@code false}.
     */
    private boolean sameCoordinates(Point2 other) {
        return other.x == this.x && other.y == this.y;
    }

    /**
     * Returns {@code true} if this point is equal to another point in terms of their components.
     *
     * @param obj Another point.
     * @return {@code true} if this point is equal to another point; otherwise {@code false}.
     */
    @Override
    public boolean equals(Object obj) {
        // Null and non-Point2 objects are never equal. Equality compares coordinates only.
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }

        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }

        if (!(obj instanceof Point2)) {
            return false;
        }

        return this.sameCoordinates((Point2) obj);
    }
    
    @Override
    public Object Clone()
    {
        return copy();
    }
    
    @Override
    public void CloneTo(Object obj)
    {
        // Throws ClassCastException if obj is not a Point2.
        copyTo((Point2) obj);
    }
}
