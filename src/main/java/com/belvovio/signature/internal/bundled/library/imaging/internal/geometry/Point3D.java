/*
 * Holds a mutable point of three double coordinates and converts it to and from the two-coordinate
 * FloatPoint. Conversion to FloatPoint drops z and narrows x and y to float, and conversion from
 * FloatPoint fills z with 0. equals compares all three coordinates through approxEquals with a
 * relative tolerance of 1e-6, while hashCode sums a hash of each coordinate.
 */
package com.belvovio.signature.internal.bundled.library.imaging.internal.geometry;

import com.belvovio.signature.internal.array.DoubleHashes;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.bundled.library.imaging.system.SerializableAttribute;

@SerializableAttribute
public class Point3D {
    private double x;
    private double y;
    private double z;
    /**
     * Created through the no-argument constructor chain, so all three coordinates are 0.0.
     */
    public static final Point3D ZERO = new Point3D();

    public final double getX() {
        return this.x;
    }

    public final void setX(double value) {
        this.x = value;
    }

    public final double getY() {
        return this.y;
    }

    public final void setY(double value) {
        this.y = value;
    }

    public final double getZ() {
        return this.z;
    }

    public final void setZ(double value) {
        this.z = value;
    }

    /**
     * Delegates to the two-argument constructor, which in turn passes z = 0.0 to the
     * three-argument one.
     */
    public Point3D() {
        this(0.0d, 0.0d);
    }

    public Point3D(double x, double y) {
        this(x, y, 0.0d);
    }

    public Point3D(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Looks only at x and y, each against exact 0.0; -0.0 also passes because == treats it as
     * equal to 0.0.
     */
    public final boolean isZero() {
        return this.x == 0.0d ? this.y == 0.0d : false;
    }

    /**
     * Each element maps to a new FloatPoint of its x and y cast to float, and z is discarded. A
     * null element throws NullPointerException on the field access, and an empty array yields an
     * empty result.
     */
    public static FloatPoint[] fromPointFArray(Point3D[] a3DPoints) {
        FloatPoint[] result = new FloatPoint[a3DPoints.length];
        for (int i = 0; i < a3DPoints.length; i++) {
            result[i] = new FloatPoint((float) a3DPoints[i].x, (float) a3DPoints[i].y);
        }
        return result;
    }

    /**
     * Uses the two-argument constructor, so every point produced here has z = 0.0.
     */
    public static Point3D[] toPointFArray(FloatPoint[] points) {
        Point3D[] result = new Point3D[points.length];
        for (int i = 0; i < points.length; i++) {
            result[i] = new Point3D(points[i].getX(), points[i].getY());
        }
        return result;
    }

    public final FloatPoint toPointF() {
        return new FloatPoint((float) this.x, (float) this.y);
    }

    public static Point3D fromPointF(FloatPoint value) {
        return new Point3D(value.getX(), value.getY());
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Null and other types are rejected before the cast, so tryCast is only reached with a
        // Point3D.
        if (!(obj instanceof Point3D)) {
            return false;
        }
        Point3D that = TypeHelper.tryCast(obj, Point3D.class);
        // The tolerance is relative: 1.0 and 1.0000001 differ by about 1e-7 over a magnitude sum
        // of about 2, a ratio of roughly 5e-8, so they count as equal.
        return that != null && approxEquals(this.x, that.x, 1.0E-6d) && approxEquals(this.y, that.y, 1.0E-6d) && approxEquals(this.z, that.z, 1.0E-6d);
    }

    // Relative comparison, falling back to an absolute one when a value is zero or both are tiny
    private static boolean approxEquals(double valueOne, double valueTwo, double epsilon) {
        boolean isEqual;
        double x = MathUtils.abs(valueOne);
        double y = MathUtils.abs(valueTwo);
        double absDiff = MathUtils.abs(valueOne - valueTwo);
        // An exact match, including both values being 0.0, is accepted before any division.
        if (valueOne == valueTwo) {
            isEqual = true;
        } else {
            isEqual = false;
        }
        if (!isEqual) {
            // Relative mode needs both values non-zero and a magnitude sum that is not tiny;
            // otherwise the absolute branch below avoids dividing by zero or near-zero.
            boolean relative = true;
            if (valueOne == 0.0d) {
                relative = false;
            } else if (valueTwo == 0.0d) {
                relative = false;
            } else if (x + y < 2.2250738585072014E-308d) {
                relative = false;
            }
            if (!relative) {
                // The absolute threshold is epsilon times 2.2250738585072014E-308, about 2.2e-314
                // for 1e-6, so 0.0 against 1e-300 is not equal.
                if (absDiff < epsilon * 2.2250738585072014E-308d) {
                    isEqual = true;
                } else {
                    isEqual = false;
                }
            } else if (absDiff / MathUtils.min(x + y, Double.MAX_VALUE) < epsilon) {
                // Reached when the difference divided by the sum of magnitudes, bounded by
                // Double.MAX_VALUE, is under epsilon; dividing by the sum makes the test
                // independent of scale.
                isEqual = true;
            } else {
                isEqual = false;
            }
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        // Sums the three coordinate hashes, and int addition wraps on overflow.
        return DoubleHashes.hash(this.x) + DoubleHashes.hash(this.y) + DoubleHashes.hash(this.z);
    }
}
