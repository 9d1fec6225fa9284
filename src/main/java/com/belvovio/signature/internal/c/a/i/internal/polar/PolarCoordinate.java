/*
 * Holds an angle in degrees and a radius as mutable private doubles. Only copyTo, and through it
 * copy, Clone and CloneTo, can overwrite an existing instance. Equality compares both values
 * exactly, and hashCode is built to agree with it.
 */
package com.belvovio.signature.internal.c.a.i.internal.polar;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase;

/**
 * Represents point as (angle in degrees, radius) pair
 *
 */
public class PolarCoordinate extends CloneableBase {

    private double radius = 0;

    private double angle = 0;

    public PolarCoordinate() {
    }

    /**
     * Argument order is angle first, then radius.
     */
    public PolarCoordinate(double angle, double radius) {
        this.angle = angle;
        this.radius = radius;
    }

    public final double getRadius() {
        return radius;
    }

    public final double getAngle() {
        return angle;
    }

    public String toString() {
        // Prints both values with two decimals, for example {A=90.00, R=3.00}.
        return StringFormatter.concat(new String[]{"{", StringFormatter.format("A={0:F2}, R={1:F2}", new Object[]{angle, radius}), "}"});
    }

    public void copyTo(PolarCoordinate target) {
        target.radius = radius;
        target.angle = angle;
    }

    public PolarCoordinate copy() {
        PolarCoordinate clone = new PolarCoordinate();
        copyTo(clone);
        return clone;
    }
    private boolean isEqualTo(final PolarCoordinate polarCoordinate) {
        // Exact comparison: values that differ only by rounding are not equal. A NaN field makes
        // an instance equal only to itself, through the identity check in equals.
        return (polarCoordinate.radius == radius && polarCoordinate.angle == angle);
    }

    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof PolarCoordinate)) {
            return false;
        }
        return isEqualTo((PolarCoordinate) object);
    }

    public int hashCode() {
        // Adding 0.0 maps -0.0 to 0.0, which equals() treats as the same value.
        long r = Double.doubleToLongBits(radius + 0.0);
        long a = Double.doubleToLongBits(angle + 0.0);
        // Combines the high and low halves of each bit pattern, with the radius weighted by 31.
        return 31 * (int) (r ^ (r >>> 32)) + (int) (a ^ (a >>> 32));
    }


    public static boolean areEqual(PolarCoordinate polarCoordinate1, PolarCoordinate polarCoordinate2) {
        // Calls equals on the first argument, so a null first argument throws
        // NullPointerException.
        return polarCoordinate1.equals(polarCoordinate2);
    }

    @SuppressWarnings("CloneDoesntCallSuperClone")
    public Object Clone() {
        return copy();
    }

    public void CloneTo(Object cloned) {
        // Any argument that is not a PolarCoordinate fails the cast with ClassCastException.
        copyTo((PolarCoordinate) cloned);
    }
}
