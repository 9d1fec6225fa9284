/*
 * Holds a mutable two-dimensional point with float coordinates, stored in a
 * java.awt.geom.Point2D.Float that every getter and setter reads or writes directly. Static
 * helpers offset a point by a Dimensions or SizeF2 into a new instance, convert to and from
 * IntPoint and AWT points, and compare coordinates exactly. A static initializer registers a
 * creator with TypeHelper so the type can be built without a direct constructor call. copy, clone,
 * Clone and CloneTo all go through copyTo, so a copy gets its own backing point.
 */
package com.belvovio.signature.internal.graphics;

import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.array.SingleHelper;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.asyncdelegates.ExpandableAttribute;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CultureInfo2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase;
import com.belvovio.signature.internal.c.a.i.internal.hashing.ObjectCreator;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.shared.imaging.system.SerializableAttribute;

import java.awt.geom.Point2D;

@SerializableAttribute
public class FloatPoint extends CloneableBase {
    private Point2D.Float point = new Point2D.Float(0, 0);

    /**
     * A single shared instance at (0, 0); setX or setY on it changes it for every reader.
     */
    public static FloatPoint Empty = new FloatPoint();

    public static FloatPoint plus(FloatPoint pt, Dimensions sz) {
        return new FloatPoint(pt.getX() + sz.getWidth(), pt.getY() + sz.getHeight());
    }

    public static FloatPoint plusSize(FloatPoint pt, SizeF2 sz) {
        return new FloatPoint(pt.getX() + sz.getWidth(), pt.getY() + sz.getHeight());
    }

    /**
     * Exact float comparison: -0.0 equals 0.0, while a coordinate that is NaN never matches, even
     * against the same point.
     */
    public static boolean equal(FloatPoint left, FloatPoint right) {
        return left.getX() == right.getX() && left.getY() == right.getY();
    }

    public static boolean notEqual(FloatPoint left, FloatPoint right) {
        return left.getX() != right.getX() || left.getY() != right.getY();
    }

    public static FloatPoint minus(FloatPoint pt, Dimensions sz) {
        return new FloatPoint(pt.getX() - sz.getWidth(), pt.getY() - sz.getHeight());
    }

    public static FloatPoint minusSize(FloatPoint pt, SizeF2 sz) {
        return new FloatPoint(pt.getX() - sz.getWidth(), pt.getY() - sz.getHeight());
    }

    public FloatPoint() {

    }

    static {
        // Runs once when the class loads; the registered creator returns a new point at (0, 0)
        // each time create is called.
        TypeHelper.register(FloatPoint.class, new ObjectCreator() {
            public FloatPoint newInstance() {
                return new FloatPoint();
            }

            @Override
            public Object create() {
                return newInstance();
            }
        });
    }

    /**
     * Keeps the given object rather than copying it, so later changes through that Point2D.Float
     * show up in this point.
     */
    public FloatPoint(Point2D.Float point) {
        this.point = point;
    }

    public FloatPoint(float x, float y) {
        this.point = new Point2D.Float(x, y);
    }

    @ExpandableAttribute(expandable = false)
    public boolean isEmpty() {
        // True for (0, 0) and also for negative zero, since -0.0 == 0.0.
        return getX() == 0.0 && getY() == 0.0;
    }

    public float getX() {
        return point.x;
    }

    public void setX(float value) {
        point.x = value;
    }

    public float getY() {
        return point.y;
    }

    public void setY(float value) {
        point.y = value;
    }

    @Override
    public int hashCode() {
        // Truncates each coordinate to int and XORs them: (3.7, 5.2) gives 3 ^ 5 = 6. Points equal
        // by equals hash the same, but (5, 3) also gives 6.
        return (int) getX() ^ (int) getY();
    }

    @Override
    public String toString() {
        return StringFormatter.format("{{X={0}, Y={1}}}", new Object[]{SingleHelper.format(getX(), CultureInfo2.getFloatFormat()), SingleHelper.format(getY(), CultureInfo2.getFloatFormat())});
    }

    public static FloatPoint add(FloatPoint pt, Dimensions sz) {
        return new FloatPoint(pt.getX() + sz.getWidth(), pt.getY() + sz.getHeight());
    }

    public static FloatPoint addSize(FloatPoint pt, SizeF2 sz) {
        return new FloatPoint(pt.getX() + sz.getWidth(), pt.getY() + sz.getHeight());
    }

    public static FloatPoint subtract(FloatPoint pt, Dimensions sz) {
        return new FloatPoint(pt.getX() - sz.getWidth(), pt.getY() - sz.getHeight());
    }

    public static FloatPoint subtractSize(FloatPoint pt, SizeF2 sz) {
        return new FloatPoint(pt.getX() - sz.getWidth(), pt.getY() - sz.getHeight());
    }

    public void copyTo(FloatPoint to) {
        to.setX(this.getX());
        to.setY(this.getY());
    }

    /**
     * The clone is built with a fresh Point2D.Float and then filled, so changing it never moves
     * this point.
     */
    public FloatPoint copy() {
        FloatPoint clone = new FloatPoint();

        this.copyTo(clone);

        return clone;
    }

    @Override
    public Object clone() {
        return copy();
    }

    private boolean sameCoordinates(FloatPoint that) {
        return that.getX() == this.getX()
                && that.getY() == this.getY();
    }

    @Override
    public boolean equals(Object obj) {
        // With assertions enabled a null argument throws AssertionError here; with them off, the
        // reference check below returns false.
        assert obj != null;

        if (TypeUtils.referenceEquals(null, obj))
            return false;

        if (TypeUtils.referenceEquals(this, obj))
            return true;

        if (!(obj instanceof FloatPoint))
            return false;

        return sameCoordinates((FloatPoint) obj);
    }

    public static boolean sameValue(FloatPoint point1, FloatPoint point2) {
        return point1.equals(point2);
    }

    public static FloatPoint fromPoint(Point2D.Float value) {
        if (value != null) {
            return new FloatPoint(value);
        }
        return new FloatPoint(0, 0);
    }

    /**
     * Returns the backing object itself, so writing to it moves this point; null in gives null
     * out.
     */
    public static Point2D.Float toAwtPoint(FloatPoint value) {
        if (value != null) {
            return value.point;
        }
        return null;
    }

    /**
     * Casts toward zero: (-2.7, 3.9) becomes (-2, 3).
     */
    public IntPoint toIntPoint() {
        return new IntPoint((int) getX(), (int) getY());
    }

    /**
     * Math.round rounds halves up: (-2.5, 3.5) becomes (-2, 4).
     */
    public IntPoint toIntPointRounded() {
        return new IntPoint(Math.round(getX()), Math.round(getY()));
    }

    public static FloatPoint fromIntPoint(IntPoint value) {
        return new FloatPoint(value.getX(), value.getY());
    }

    /**
     * Null gives null and an empty array gives a new empty array; a null element throws
     * NullPointerException inside fromIntPoint.
     */
    public static FloatPoint[] fromIntPointArray(IntPoint[] value) {
        if (value == null) return null;
        if (value.length == 0) return new FloatPoint[0];
        FloatPoint[] points = new FloatPoint[value.length];
        for (int i = 0; i < points.length; i++) {
            points[i] = fromIntPoint(value[i]);
        }
        return points;
    }


    @Override
    public Object Clone() {
        return this.copy();
    }

    @Override
    public void CloneTo(Object to) {
        // Casts the target, so anything but a FloatPoint throws ClassCastException.
        this.copyTo((FloatPoint) to);
    }
}
