/*
 * Holds a mutable integer point backed by a java.awt.Point whose fields the getters, setters and
 * offset read and write directly. Static helpers turn a FloatPoint into an IntPoint by ceiling,
 * rounding or truncation. Others offset points by a Dimensions into new instances and convert to
 * FloatPoint, Dimensions and AWT points. Equality compares coordinates, and copy, clone, Clone and
 * CloneTo all copy into a new instance with its own backing Point.
 */
package com.belvovio.signature.internal.graphics;

import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.asyncdelegates.ExpandableAttribute;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CultureInfo2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase;
import com.belvovio.signature.internal.core.shared.imaging.system.SerializableAttribute;

import java.awt.Point;

@SerializableAttribute
public class IntPoint extends CloneableBase {
    private Point point = new Point(0, 0);

    public static IntPoint Empty = new IntPoint();

    /**
     * Rounds each coordinate up: (1.2, -1.8) becomes (2, -1).
     */
    public static IntPoint ceiling(FloatPoint value) {
        int x = (int) Math.ceil(value.getX());
        int y = (int) Math.ceil(value.getY());

        return new IntPoint(x, y);
    }

    /**
     * Adds width and height with plain int arithmetic, so sums past Integer.MAX_VALUE wrap to
     * negative values.
     */
    public static IntPoint plus(IntPoint pt, Dimensions sz) {
        return new IntPoint(pt.getX() + sz.getWidth(), pt.getY() + sz.getHeight());
    }

    public static boolean equal(IntPoint left, IntPoint right) {
        return left.getX() == right.getX() && left.getY() == right.getY();
    }

    public static boolean notEqual(IntPoint left, IntPoint right) {
        return left.getX() != right.getX() || left.getY() != right.getY();
    }

    public static IntPoint round(FloatPoint value) {
        int x = (int) MathUtils.round(value.getX());
        int y = (int) MathUtils.round(value.getY());

        return new IntPoint(x, y);
    }

    /**
     * Casts toward zero, as FloatPoint.toIntPoint does: (-1.9, 2.9) becomes (-1, 2).
     */
    public static IntPoint truncate(FloatPoint value) {
        int x = (int) value.getX();
        int y = (int) value.getY();

        return new IntPoint(x, y);
    }

    /**
     * Wraps the given Point without copying; fromNullablePoint is its only caller, so later
     * changes to that Point move this IntPoint.
     */
    private IntPoint(Point point) {
        this.point = point;
    }

    public static IntPoint minus(IntPoint pt, Dimensions sz) {
        return new IntPoint(pt.getX() - sz.getWidth(), pt.getY() - sz.getHeight());
    }

    public static Dimensions toSize(IntPoint point) {
        return new Dimensions(point.getX(), point.getY());
    }

    public static FloatPoint toFloatPoint(IntPoint point) {
        return new FloatPoint(point.getX(), point.getY());
    }

    /**
     * Returns a FloatPoint, not an IntPoint, built from the Point's integer fields.
     */
    public static FloatPoint fromPoint(Point point) {
        return new FloatPoint(point.x, point.y);
    }

    public IntPoint() {

    }

    /**
     * Unpacks a 32-bit value: the arithmetic shift takes x from the high 16 bits with its sign
     * kept, and the mask takes y from the low 16 bits as 0 to 65535. For example 0x00030005 gives
     * (3, 5) and 0xFFFF0001 gives (-1, 1).
     */
    public IntPoint(int dw) {
        this.point = new Point(dw >> 16, dw & 0xffff);
    }

    public IntPoint(Dimensions sz) {
        this.point = new Point(sz.getWidth(), sz.getHeight());
    }

    public IntPoint(int x, int y) {
        this.point = new Point(x, y);
    }

    @ExpandableAttribute(expandable = false)
    public boolean isEmpty() {
        return getX() == 0 && getY() == 0;
    }

    public int getX() {
        return (int)point.x;
    }

    public void setX(int value) {
        point.x = value;
    }

    public int getY() {
        return (int)point.y;
    }

    public void setY(int value) {
        point.y = value;
    }

    @Override
    public int hashCode() {
        // XOR of the coordinates: (3, 5) and (5, 3) both give 6, and every point with x == y gives
        // 0.
        return getX() ^ getY();
    }

    /**
     * Changes this instance in place, unlike add and plus, which return new points; int overflow
     * wraps.
     */
    public void offset(int dx, int dy) {
        point.x += dx;
        point.y += dy;
    }

    @Override
    public String toString() {
        return StringFormatter.format("{{X={0},Y={1}}}", new Object[]{IntParser.format((int)getX(), CultureInfo2.getIntFormat()), IntParser.format((int)getY(), CultureInfo2.getIntFormat())});
    }

    public static IntPoint add(IntPoint pt, Dimensions sz) {
        return new IntPoint(pt.getX() + sz.getWidth(), pt.getY() + sz.getHeight());
    }

    public void offsetBy(IntPoint p) {
        this.offset(p.getX(), p.getY());
    }

    public static IntPoint subtract(IntPoint pt, Dimensions sz) {
        return new IntPoint(pt.getX() - sz.getWidth(), pt.getY() - sz.getHeight());
    }

    public void copyTo(IntPoint to) {
        to.setX(this.getX());
        to.setY(this.getY());
    }

    public IntPoint copy() {
        IntPoint clone = new IntPoint();

        this.copyTo(clone);

        return clone;
    }

    @Override
    public Object clone() {
        return copy();
    }

    private boolean sameCoordinates(IntPoint that) {
        return that.getX() == this.getX()
                && that.getY() == this.getY();
    }

    @Override
    public boolean equals(Object obj) {
        // A null argument throws AssertionError only when assertions are enabled; otherwise the
        // next check returns false.
        assert obj != null;

        if (TypeUtils.referenceEquals(null, obj))
            return false;

        if (TypeUtils.referenceEquals(this, obj))
            return true;

        if (!(obj instanceof IntPoint))
            return false;

        return sameCoordinates((IntPoint) obj);
    }

    public static boolean sameValue(IntPoint point1, IntPoint point2) {
        return point1.equals(point2);
    }

    public static IntPoint fromNullablePoint(Point value) {
        if (value != null) {
            return new IntPoint(value);
        }
        return new IntPoint(0, 0);
    }

    /**
     * Hands out the backing Point itself, so writes to it move this IntPoint; null in gives null
     * out.
     */
    public static Point toAwtPoint(IntPoint value) {
        if (value != null) {
            return value.point;
        }
        return null;
    }

    public FloatPoint toFloatPointValue() {
        return FloatPoint.fromIntPoint(this);
    }

    // Converts specified float point into integer one with cast.
    public static IntPoint fromFloatPointCopy(FloatPoint value)
    {
        return value.toIntPoint();
    }

    // Converts specified float point into integer one with rounding.
    public static IntPoint fromFloatPointRounded(FloatPoint value)
    {
        return value.toIntPointRounded();
    }

    // Converts specified array of float points into integer array with cast.
    public static IntPoint[] fromArray(FloatPoint[] value)
    {
        // Null gives null and an empty array gives a new empty one; each element is cast toward
        // zero, and a null element throws NullPointerException.
        if (value == null) return null;
        if (value.length == 0) return new IntPoint[0];
        IntPoint[] points = new IntPoint[value.length];
        for (int i = 0; i < points.length; i++) points[i] = value[i].toIntPoint();
        return points;
    }


    @Override
    public Object Clone() {
        return this.copy();
    }

    @Override
    public void CloneTo(Object to) {
        // Anything but an IntPoint throws ClassCastException at the cast.
        this.copyTo((IntPoint) to);
    }
}
