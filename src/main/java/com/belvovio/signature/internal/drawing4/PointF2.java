/*
 * Provides a mutable float point backed by a Point2D.Float. Static helpers add or subtract a Size2
 * or SizeF2 and return a new point. Equality uses exact float comparison. Other helpers convert to
 * and from AWT points and IntPoint. copy, clone and Clone build a point with its own backing
 * object, while the Point2D.Float constructor and unwrap share the backing object. The static
 * block registers a factory with TypeHelper that creates points at (0, 0).
 */
package com.belvovio.signature.internal.drawing4;

import com.belvovio.signature.internal.arrayutil.FloatUtil;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.calendar.CultureHelper;
import com.belvovio.signature.internal.engine.core.base.internal.lang.CloneBase;
import com.belvovio.signature.internal.core.graphics.platform.internal.runtime.ObjectFactory;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.tasks.Enabled;

import java.awt.geom.Point2D;

@FormatInfoMarker
public class PointF2
extends CloneBase {
    private Point2D.Float location = new Point2D.Float(0.0f, 0.0f);
    /**
     * A single shared instance at (0, 0); calling setX or setY on it changes what every reader of
     * Empty sees.
     */
    public static PointF2 Empty = new PointF2();

    public PointF2() {
    }

    static {
        TypeHelper.register(PointF2.class, new ObjectFactory(){

            public PointF2 create() {
                return new PointF2();
            }

            public Object createObject() {
                return this.create();
            }
        });
    }

    /**
     * Keeps point itself as the backing store, so later changes to point show through this PointF2
     * and the reverse.
     */
    public PointF2(Point2D.Float point) {
        this.location = point;
    }

    /**
     * Returns a new point and leaves the arguments unchanged, e.g. (1.5, 2) plus size (3, 4) gives
     * (4.5, 6).
     */
    public static PointF2 add(PointF2 point, Size2 size) {
        return new PointF2(point.getX() + size.getWidth(), point.getY() + size.getHeight());
    }

    public static PointF2 add(PointF2 point, SizeF2 size) {
        return new PointF2(point.getX() + size.getWidth(), point.getY() + size.getHeight());
    }

    /**
     * Exact float comparison, so a NaN coordinate makes areEqual false and notEqual true.
     */
    public static boolean areEqual(PointF2 left, PointF2 right) {
        return left.getX() == right.getX() && left.getY() == right.getY();
    }

    public static boolean notEqual(PointF2 left, PointF2 right) {
        return left.getX() != right.getX() || left.getY() != right.getY();
    }

    public static PointF2 subtract(PointF2 point, Size2 size) {
        return new PointF2(point.getX() - size.getWidth(), point.getY() - size.getHeight());
    }

    public static PointF2 subtract(PointF2 point, SizeF2 size) {
        return new PointF2(point.getX() - size.getWidth(), point.getY() - size.getHeight());
    }

    public PointF2(float x, float y) {
        this.location = new Point2D.Float(x, y);
    }

    @Enabled(enabled=false)
    public boolean isEmpty() {
        // Compares against 0.0, so -0.0f also counts as empty.
        return this.getX() == 0.0 && this.getY() == 0.0;
    }

    public float getX() {
        return this.location.x;
    }

    public void setX(float value) {
        this.location.x = value;
    }

    public float getY() {
        return this.location.y;
    }

    public void setY(float value) {
        this.location.y = value;
    }

    @Override
    public int hashCode() {
        // Each coordinate is truncated to int and then XORed, e.g. (2.7, 3.1) gives 2 ^ 3 = 1.
        // Points that are equal always hash alike, while points differing only in fractions
        // collide.
        return (int)this.getX() ^ (int)this.getY();
    }

    @Override
    public String toString() {
        // Both coordinates are formatted with the provider from
        // CultureHelper.getInvariantCulture() rather than the default locale.
        return StringHelper.format("{{X={0}, Y={1}}}", new Object[]{FloatUtil.toStringWithProvider(this.getX(), CultureHelper.getInvariantCulture()), FloatUtil.toStringWithProvider(this.getY(), CultureHelper.getInvariantCulture())});
    }

    public static PointF2 plus(PointF2 point, Size2 size) {
        return PointF2.add(point, size);
    }

    public static PointF2 plus(PointF2 point, SizeF2 size) {
        return PointF2.add(point, size);
    }

    public static PointF2 minus(PointF2 point, Size2 size) {
        return PointF2.subtract(point, size);
    }

    public static PointF2 minus(PointF2 point, SizeF2 size) {
        return PointF2.subtract(point, size);
    }

    /**
     * Writes into dest's existing backing point, so dest does not start sharing this point's
     * location object.
     */
    public void copyTo(PointF2 dest) {
        dest.setX(this.getX());
        dest.setY(this.getY());
    }

    public PointF2 copy() {
        PointF2 dest = new PointF2();
        this.copyTo(dest);
        return dest;
    }

    @Override
    public Object clone() {
        return this.copy();
    }

    private boolean sameAs(PointF2 other) {
        return other.getX() == this.getX() && other.getY() == this.getY();
    }

    @Override
    public boolean equals(Object obj) {
        // The assert fires only when assertions are enabled; otherwise a null argument reaches the
        // check below and returns false.
        assert (obj != null);
        if (ObjectTypes.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectTypes.referenceEquals(this, obj)) {
            return true;
        }
        if (!(obj instanceof PointF2)) {
            return false;
        }
        return this.sameAs((PointF2)obj);
    }

    public static boolean equal(PointF2 point1, PointF2 point2) {
        return point1.equals(point2);
    }

    /**
     * A null input gives a new point at the origin; a non-null one is wrapped without copying.
     */
    public static PointF2 fromAwtFloatPoint(Point2D.Float value) {
        if (value != null) {
            return new PointF2(value);
        }
        return new PointF2(0.0f, 0.0f);
    }

    /**
     * Returns the backing object itself, so changes made through it alter this point.
     */
    public static Point2D.Float unwrap(PointF2 value) {
        return value == null ? null : value.location;
    }

    /**
     * Truncates toward zero: (2.5, -1.7) gives (2, -1).
     */
    public IntPoint truncate() {
        return new IntPoint((int)this.getX(), (int)this.getY());
    }

    /**
     * Math.round rounds half up: (2.5, -1.5) gives (3, -1).
     */
    public IntPoint round() {
        return new IntPoint(Math.round(this.getX()), Math.round(this.getY()));
    }

    public static PointF2 fromIntPoint(IntPoint point) {
        return new PointF2(point.getX(), point.getY());
    }

    /**
     * Null input gives null and an empty array gives an empty array; a null element fails inside
     * fromIntPoint.
     */
    public static PointF2[] fromIntPoints(IntPoint[] points) {
        if (points == null) {
            return null;
        }
        if (points.length == 0) {
            return new PointF2[0];
        }
        PointF2[] result = new PointF2[points.length];
        for (int i = 0; i < points.length; ++i) {
            result[i] = PointF2.fromIntPoint(points[i]);
        }
        return result;
    }

    /**
     * CloneBase's Clone and CloneTo delegate to copy and copyTo, so they match clone().
     */
    @Override
    public Object Clone() {
        return this.copy();
    }

    @Override
    public void CloneTo(Object dest) {
        this.copyTo((PointF2)dest);
    }

}
