/*
 * A mutable two-component double point. Its static helpers return new points for addition,
 * subtraction and scaling by an int, and it also offers value equality, swapping and copying.
 * copy, clone and Clone all build a fresh point through copyTo.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.paths.HashCodes;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringExtensions;

class PointD3 extends CloneableBase {
    public double x;
    public double y;

    /**
     * These shared instances have public mutable fields. readOffsetsAndExtents copies ZERO to
     * reset its outputs, so any write to either constant would change every later use.
     */
    public static final PointD3 ZERO = new PointD3(0, 0);
    public static final PointD3 ONE = new PointD3(1, 1);

    public PointD3() {
    }

    public PointD3(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return StringExtensions.format("X:{0}, Y:{1}", new Object[]{Double.valueOf(x), Double.valueOf(y)});
    }

    public static PointD3 add(final PointD3 p1, final PointD3 p2) {
        return new PointD3(p1.x + p2.x, p1.y + p2.y);
    }

    public static PointD3 subtract(final PointD3 p1, final PointD3 p2) {
        return new PointD3(p1.x - p2.x, p1.y - p2.y);
    }

    /**
     * The int divisor is promoted to double, so dividing by zero gives infinities, or NaN for a
     * zero component, instead of throwing: (3, 0) divided by 0 gives (Infinity, NaN).
     */
    public static PointD3 divide(final PointD3 p, final int s) {
        return new PointD3(p.x / s, p.y / s);
    }

    public static PointD3 multiply(final PointD3 p, final int s) {
        return new PointD3(p.x * s, p.y * s);
    }

    /**
     * Uses exact double comparison, so a point holding NaN is never equal under this method, not
     * even to itself.
     */
    public static boolean isEqual(final PointD3 p1, final PointD3 p2) {
        return p1.x == p2.x && p1.y == p2.y;
    }

    public static boolean isNotEqual(final PointD3 p1, final PointD3 p2) {
        return !isEqual(p1, p2);
    }

    public final void swap() {
        final double t = this.x;
        this.x = this.y;
        this.y = t;
    }

    /**
     * Narrows both components to float, which loses precision beyond what a float can hold.
     */
    public final PointF4 toPointF() {
        return new PointF4((float)this.x, (float)this.y);
    }

    public void copyTo(final PointD3 target) {
        target.x = this.x;
        target.y = this.y;
    }

    public PointD3 copy() {
        final PointD3 clone = new PointD3();
        copyTo(clone);
        return clone;
    }

    @Override
    public Object clone() {
        return copy();
    }

    private boolean isSameValue(final PointD3 other) {
        return other.x == this.x && other.y == this.y;
    }

    @Override
    public int hashCode() {
        return HashCodes.combine(this.x, this.y);
    }

    /**
     * Also compares values exactly, but the reference check returns true for the same object even
     * when it holds NaN.
     */
    @Override
    public boolean equals(final Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }
        if (!(obj instanceof PointD3)) {
            return false;
        }
        return isSameValue((PointD3)obj);
    }

    @Override
    public Object Clone() {
        return copy();
    }

    /**
     * Throws ClassCastException when dest is not a PointD3.
     */
    @Override
    public void CloneTo(Object dest) {
        copyTo((PointD3)dest);
    }

}
