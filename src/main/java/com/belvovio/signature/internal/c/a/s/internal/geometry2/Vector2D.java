/*
 * Two-component double vector whose constructor rejects NaN. The static helpers returning a
 * Vector2D, normalize and perpendicular all build results through that constructor, so an
 * operation that yields NaN throws. copy, clone, Clone and CloneTo all rest on copyTo.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.DivideByZeroException;

public class Vector2D extends com.belvovio.signature.internal.util2.CloneableBase {
    private double x;
    private double y;

    public final double getX() {
        return this.x;
    }

    public final double getY() {
        return this.y;
    }

    public final double length() {
        return com.belvovio.signature.internal.core.runtime.common.ms.System.MathUtils.sqrt((this.x * this.x) + (this.y * this.y));
    }

    public Vector2D() {
        this.x = 0.0d;
        this.y = 0.0d;
    }

    /**
     * Only NaN is rejected; infinities pass. For example, divide((1, 1), 0) gives (Infinity,
     * Infinity), but divide((0, 1), 0) throws because 0/0 is NaN.
     */
    public Vector2D(double dx, double dy) {
        if (com.belvovio.signature.internal.core.runtime.common.ms.System.DoubleUtils.isNaN(dx)) {
            throw new ArgumentOutOfRangeException("dx");
        }

        if (com.belvovio.signature.internal.core.runtime.common.ms.System.DoubleUtils.isNaN(dy)) {
            throw new ArgumentOutOfRangeException("dy");
        }

        this.x = dx;
        this.y = dy;
    }

    // Angle between the two vectors; the cosine is rounded to 3 digits before acos.
    public final double angleTo(Vector2D v) {
        // Both vectors must be at least 0.000001 long. The rounding also pulls cosines that drift
        // just past 1 or -1 back into the range acos accepts. For (1, 0) and (1, 1), the cosine
        // 0.70711 becomes 0.707.
        if ((length() < 0.000001d) || (v.length() < 0.000001d)) {
            throw new DivideByZeroException();
        }

        return com.belvovio.signature.internal.core.runtime.common.ms.System.MathUtils.acos(com.belvovio.signature.internal.core.runtime.common.ms.System.MathUtils.roundToDigits(((getX() * v.getX()) + (getY() * v.getY())) / (length() * v.length()), 3));
    }

    public final Vector2D normalize() {
        if (length() < 0.000001d) {
            throw new DivideByZeroException();
        }

        // Each component is divided by the length, so (3, 4) becomes (0.6, 0.8).
        return divide(this, length());
    }

    public final Vector2D perpendicular() {
        Vector2D temp = normalize().copy();
        // The unit vector is turned a quarter turn, (x, y) to (-y, x), so (3, 4) gives (-0.8,
        // 0.6). A zero-length vector throws from normalize.
        return new Vector2D(-temp.y, temp.x);
    }

    public static Vector2D addVectors(Vector2D v1, Vector2D v2) {
        return new Vector2D(v1.x + v2.x, v1.y + v2.y);
    }

    public static PathPoint offsetPoint(PathPoint pt, Vector2D v) {
        return new PathPoint(pt.getX() + v.x, pt.getY() + v.y);
    }

    public static Vector2D scale(Vector2D v, double scale) {
        return new Vector2D(v.x * scale, v.y * scale);
    }

    public static Vector2D divide(Vector2D v, double scale) {
        return new Vector2D(v.x / scale, v.y / scale);
    }

    public static Vector2D negate(Vector2D v) {
        return new Vector2D(-v.x, -v.y);
    }

    /**
     * The fields are written directly, skipping the NaN check. They are only ever set here or
     * through the checking constructor.
     */
    public void copyTo(Vector2D target) {
        target.x = this.x;
        target.y = this.y;
    }

    public Vector2D copy() {
        Vector2D v = new Vector2D();
        copyTo(v);
        return v;
    }

    @Override
    public Object clone() {
        return copy();
    }

    private boolean isEqualTo(Vector2D other) {
        // The comparison uses exact ==, so 0.0 equals -0.0 and vectors that differ only by
        // rounding are unequal.
        return (other.x == x) && (other.y == y);
    }

    @Override
    public int hashCode() {
        return com.belvovio.signature.internal.paths.HashCodes.combine(x, y);
    }

    @Override
    public boolean equals(Object obj) {
        if (com.belvovio.signature.internal.core.runtime.common.ms.System.ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }

        if (com.belvovio.signature.internal.core.runtime.common.ms.System.ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }

        if (!(obj instanceof Vector2D)) {
            return false;
        }

        return isEqualTo((Vector2D) obj);
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object target) {
        // A target that is not a Vector2D throws ClassCastException.
        copyTo((Vector2D) target);
    }
}
