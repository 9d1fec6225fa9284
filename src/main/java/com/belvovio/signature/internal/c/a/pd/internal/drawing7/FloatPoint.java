package com.belvovio.signature.internal.c.a.pd.internal.drawing7;

import com.belvovio.signature.internal.c.a.pd.internal.core.BrowsableAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.awt.geom.Point2D;

/**
 * Represents a point on a two-dimensional plane.
 */
@SerializableMarker
public class FloatPoint extends BaseObject {
    /**
     * Every accessor reads and writes this backing Point2D.Float, so any object that shares it
     * sees each change.
     */
    private Point2D.Float point = new Point2D.Float(0f, 0f);

    public FloatPoint() {
    }

    /**
     * Translates a FloatPoint by a given Size2.
     *
     * @param pt The point to translate.
     * @param sz The Size2 that specifies the numbers to add to the coordinates of pt.
     * @return The translated FloatPoint.
     */
    public static FloatPoint add(FloatPoint pt, Size2 sz) {
        // Returns a new point and leaves pt unchanged; plus computes the same sum. A null pt or sz
        // throws NullPointerException.
        return new FloatPoint(pt.getX() + sz.getWidth(), pt.getY() + sz.getHeight());
    }

    /**
     * @param left  The FloatPoint on the left hand of the equality sign.
     * @param right The FloatPoint on the right hand of the equality sign.
     * @return Whether the two points are equal.
     */
    public static boolean isEqual(FloatPoint left, FloatPoint right) {
        // Compares floats exactly with no tolerance, so results of arithmetic that differ only in
        // the last bit compare unequal.
        return left.getX() == right.getX() && left.getY() == right.getY();
    }

    /**
     * @param left  The FloatPoint on the left hand of the inequality sign.
     * @param right The FloatPoint on the right hand of the inequality sign.
     * @return Whether the two points are not equal.
     */
    public static boolean isNotEqual(FloatPoint left, FloatPoint right) {
        return left.getX() != right.getX() || left.getY() != right.getY();
    }

    /**
     * Translates a FloatPoint by the negation of a given Size2.
     *
     * @param pt The FloatPoint to be translated.
     * @param sz The Size2 that specifies the numbers to subtract from the coordinates of pt.
     * @return The translated FloatPoint.
     */
    public static FloatPoint subtract(FloatPoint pt, Size2 sz) {
        return new FloatPoint(pt.getX() - sz.getWidth(), pt.getY() - sz.getHeight());
    }

    /**
     * Creates a new FloatPoint from the specified coordinates.
     *
     * @param x The x coordinate.
     * @param y The y coordinate.
     */
    public FloatPoint(float x, float y) {
        this.point = new Point2D.Float(x, y);
    }

    /**
     * Keeps the given object itself rather than a copy, so later changes made through either side
     * show in both.
     */
    public FloatPoint(Point2D.Float point) {
        this.point = point;
    }

    @BrowsableAttribute(false)
    public boolean isZero() {
        return getX() == 0 && getY() == 0;
    }

    public float getX() {
        return point.x;
    }

    public void setX(float x) {
        point.x = x;
    }

    public float getY() {
        return point.y;
    }

    public void setY(float y) {
        point.y = y;
    }

    @Override
    public int hashCode() {
        // Truncates both coordinates toward zero before the XOR. For example, (1.5, 1.9) gives 1 ^
        // 1 = 0, the same hash as (0, 0). Equal points always truncate alike, so this agrees with
        // equals.
        return (int) getX() ^ (int) getY();
    }

    @Override
    public String toString() {
        // The numbers are formatted with the default culture, so the decimal separator can differ
        // between environments.
        return StringHelper.format("{{X={0}, Y={1}}}", new Object[]{FloatUtil.toString(getX(), CultureInfo2.getDefaultCulture()), FloatUtil.toString(getY(), CultureInfo2.getDefaultCulture())});
    }

    /**
     * Translates a FloatPoint by a given Size2.
     *
     * @param pt The point to translate.
     * @param sz The Size2 that specifies the numbers to add to the coordinates of pt.
     * @return The translated FloatPoint.
     */
    public static FloatPoint plus(FloatPoint pt, Size2 sz) {
        return new FloatPoint(pt.getX() + sz.getWidth(), pt.getY() + sz.getHeight());
    }

    /**
     * Translates a FloatPoint by a given SizeF2.
     *
     * @param pt The point to translate.
     * @param sz The SizeF2 that specifies the numbers to add to the coordinates of pt.
     * @return The translated FloatPoint.
     */
    public static FloatPoint add(FloatPoint pt, SizeF2 sz) {
        return new FloatPoint(pt.getX() + sz.getWidth(), pt.getY() + sz.getHeight());
    }

    /**
     * Translates a FloatPoint by the negation of a given Size2.
     *
     * @param pt The FloatPoint to be translated.
     * @param sz The Size2 that specifies the numbers to subtract from the coordinates of pt.
     * @return The translated FloatPoint.
     */
    public static FloatPoint minus(FloatPoint pt, Size2 sz) {
        return new FloatPoint(pt.getX() - sz.getWidth(), pt.getY() - sz.getHeight());
    }

    /**
     * Translates a FloatPoint by the negation of a given SizeF2.
     *
     * @param pt The FloatPoint to be translated.
     * @param sz The SizeF2 that specifies the numbers to subtract from the coordinates of pt.
     * @return The translated FloatPoint.
     */
    public static FloatPoint subtract(FloatPoint pt, SizeF2 sz) {
        return new FloatPoint(pt.getX() - sz.getWidth(), pt.getY() - sz.getHeight());
    }

    public void copyTo(FloatPoint dst) {
        dst.setX(getX());
        dst.setY(getY());
    }

    public FloatPoint copy() {
        // Starts from a fresh backing point, so the copy shares nothing with this one.
        FloatPoint result = new FloatPoint();
        copyTo(result);
        return result;
    }

    @Override
    public Object clone() {
        return copy();
    }

    private boolean sameAs(FloatPoint obj) {
        return obj.getX() == getX() && obj.getY() == getY();
    }

    @Override
    public boolean equals(Object value) {
        // With assertions enabled, a null argument fails here; otherwise the next check returns
        // false.
        assert value != null;
        if (ObjectHelper.referenceEquals(null, value))
            return false;
        if (ObjectHelper.referenceEquals(this, value))
            return true;
        if (!(value instanceof FloatPoint))
            return false;
        return sameAs(((FloatPoint) value));
    }

    public static boolean equalsValue(FloatPoint value1, FloatPoint value2) {
        return value1.equals(value2);
    }

    /**
     * The origin FloatPoint (0,0).
     */
    public static FloatPoint origin = new FloatPoint();

    /**
     * Wraps the given point; null yields a point at (0,0).
     */
    public static FloatPoint of(Point2D.Float value) {
        if (value == null) {
            // Returns a fresh instance rather than origin, so the caller may change it freely.
            return new FloatPoint(0f, 0f);
        }
        // Wraps value without copying it, so the result and value change together.
        return new FloatPoint(value);
    }

    /**
     * Returns the backing point of the value, or null for a null value.
     */
    public static Point2D.Float toPoint2D(FloatPoint value) {
        if (value == null) {
            return null;
        }
        // Hands out the backing object itself, so writing to it moves this point.
        return value.point;
    }

    public Point2 toIntPoint() {
        // The casts truncate toward zero: (-1.7, 2.9) becomes (-1, 2).
        return new Point2((int) getX(), (int) getY());
    }

    public Point2 toRoundedPoint() {
        // Math.round rounds halves up: (-1.5, 2.5) becomes (-1, 3).
        return new Point2(Math.round(getX()), Math.round(getY()));
    }

    public static FloatPoint fromIntPoint(Point2 pt) {
        return new FloatPoint(pt.getX(), pt.getY());
    }

    public static FloatPoint[] fromIntPoints(Point2[] pts) {
        if (pts == null) {
            // A null array stays null, and an empty array gives a new empty array. A null element
            // throws NullPointerException inside fromIntPoint.
            return null;
        }
        if (pts.length == 0) {
            return new FloatPoint[0];
        }
        FloatPoint[] points = new FloatPoint[pts.length];
        for (int i = 0; i < pts.length; i++) {
            points[i] = fromIntPoint(pts[i]);
        }
        return points;
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object to) {
        // A target that is not a FloatPoint throws ClassCastException.
        copyTo(((FloatPoint) to));
    }
}
