/*
 * A 2D point of two doubles with value equality. copy, clone and Clone all return a new Point2
 * filled by copyTo, while CloneTo fills a caller-supplied one.
 */
package com.belvovio.signature.internal.dwg.objects.hatch;

import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;

public class Point2 extends TypedBase {
    private double x;
    private double y;

    public Point2() {
    }

    public Point2(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public final double getX() {
        return x;
    }

    public final double getY() {
        return y;
    }

    public void copyTo(Point2 target) {
        target.x = x;
        target.y = y;
    }

    public Point2 copy() {
        final Point2 target = new Point2();
        copyTo(target);
        return target;
    }

    @Override
    public Object clone() {
        return this.copy();
    }

    private boolean sameAs(Point2 other) {
        // Compares with ==, so 0.0 and -0.0 count as equal.
        return other.x == x && other.y == y;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Point2)) return false;
        return sameAs((Point2) o);
    }

    @Override
    public int hashCode() {
        // -0.0 is normalized to 0.0 first because Double.hashCode differs for the two, which would
        // otherwise give unequal hashes for points that equals treats as equal.
        return 31 * Double.valueOf(x == 0.0 ? 0.0 : x).hashCode() + Double.valueOf(y == 0.0 ? 0.0 : y).hashCode();
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object o) {
        // Throws ClassCastException if o is not a Point2.
        copyTo((Point2) o);
    }
}
