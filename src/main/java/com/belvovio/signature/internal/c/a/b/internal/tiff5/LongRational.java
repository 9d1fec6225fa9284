package com.belvovio.signature.internal.c.a.b.internal.tiff5;

import com.belvovio.signature.internal.arrayutil.DoubleHelper;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.arrayutil.UInt32;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

/**
 * Represents a rational number based on two long integers.
 * 
 */
public class LongRational {

    /**
     * The default tolerance when dealing with floating point values. 
     */
    public static final double DEFAULT_TOLERANCE = 1e-06;

    private long denominator;

    private long numerator;

    /**
     * Leaves both fields zero, giving 0/0.
     */
    public LongRational() {

    }

    /**
     * Builds a whole number n/1; setResolution in the image class stores resolutions in this form.
     */
    public LongRational(long numerator) {
        this.numerator = numerator;
        this.denominator = 1;
    }

    public LongRational(long numerator, long denominator) {
        this.numerator = numerator;
        this.denominator = denominator;
    }

    /**
     * The denominator of the fraction.
     */
    public long getDenominator() {
        return this.denominator;
    }

    /**
     * The numerator of the fraction.
     */
    public long getNumerator() {
        return this.numerator;
    }

    /**
     * Convert to float.
     */
    public float toFloat() {
        return ((TypeHelper.toFloat(this.numerator, 10)) / (TypeHelper.toFloat(this.denominator, 10)));
    }

    /**
     * Convert to double.
     */
    public double toDouble() {
        return ((TypeHelper.toDouble(this.numerator, 10)) / (TypeHelper.toDouble(this.denominator, 10)));
    }

    /**
     * Uses the same search as the int version: the numerator climbs while the quotient is below
     * the value, and otherwise the denominator is bumped and the numerator re-derived by rounding.
     * For 1.5 the steps are 1/1, then 2/1 and then 3/2, which hits the value. For -0.5 the first
     * pass gives -1/2, so the sign always ends up on the numerator.
     */
    public static LongRational fromDouble(double value, double tolerance) {
        long numerator = 1;
        long denominator = 1;
        // The long division of 1 by 1 is converted to double, so the search starts at 1.0.
        double precision = TypeHelper.toDouble((TypeHelper.toLong(numerator, 10) / TypeHelper.toLong(denominator, 10)), 10);
        while ((MathUtil.abs((precision - value)) > tolerance)) {
            if ((precision < value)) {
                numerator += 1;
            } else {
                denominator += 1;
                // The denominator is boxed and converted to double before multiplying, so the
                // product that gets rounded is formed in double precision.
                numerator = TypeHelper.toLong(MathUtil.round((value * TypeHelper.toDouble(Long.valueOf(denominator), 10))), 14);
            }

            // Both parts are converted to double so the tolerance test uses a real quotient rather
            // than long division.
            precision = (TypeHelper.toDouble(numerator, 10) / TypeHelper.toDouble(denominator, 10));
        }

        return new LongRational(numerator, denominator);
    }

    public static LongRational fromDouble(double value) {
        return fromDouble(value, DEFAULT_TOLERANCE);
    }

    public static LongRational fromFloat(float value, double tolerance) {
        long numerator = 1;
        long denominator = 1;
        double precision = TypeHelper.toDouble((TypeHelper.toLong(numerator, 10) / TypeHelper.toLong(denominator, 10)), 10);
        while ((MathUtil.abs((precision - value)) > tolerance)) {
            if ((precision < value)) {
                numerator += 1;
            } else {
                denominator += 1;
                // Unlike fromDouble, the product of value and denominator is formed in float here,
                // because the denominator is converted with toFloat, before it is rounded.
                numerator = TypeHelper.toLong(MathUtil.round((value * TypeHelper.toFloat(Long.valueOf(denominator), 10))), 14);
            }

            precision = (TypeHelper.toDouble(numerator, 10) / TypeHelper.toDouble(denominator, 10));
        }

        return new LongRational(numerator, denominator);
    }

    public static LongRational fromFloat(float value) {
        return fromFloat(value, DEFAULT_TOLERANCE);
    }

    /**
     * Displays the value (2 decimal places) for the number, and the numerator and denominator.
     */
    @Override
    public String toString() {
        return StringHelper.concat8(new Object[]{DoubleHelper.format(toDouble(), "F2"), " (", UInt32.toString(this.numerator), "/", UInt32.toString(this.denominator), TypeHelper.box(')')});
    }

    /**
     * Nulls are equal only to each other. Otherwise both long fields must match exactly, so 3/2
     * and 6/4 differ.
     */
    public static boolean equal(LongRational lhs, LongRational rhs) {
        boolean result;
        if (!ObjectTypes.referenceEquals(lhs, null) && !ObjectTypes.referenceEquals(rhs, null)) {
            result = (TypeHelper.toLong(Long.valueOf(lhs.numerator), 10) == TypeHelper.toLong(Long.valueOf(rhs.numerator), 10)) && 
                                                 (TypeHelper.toLong(Long.valueOf(lhs.denominator), 10) == TypeHelper.toLong(Long.valueOf(rhs.denominator), 10));
        } else {
            result = ObjectTypes.referenceEquals(lhs, null) && ObjectTypes.referenceEquals(rhs, null);
        }

        return result;
    }

    public static boolean notEqual(LongRational lhs, LongRational rhs) {
        return !(equal(lhs, rhs));
    }

    @Override
    public boolean equals(Object obj) {
        return LongRational.equal(this, (TypeHelper.castTo(obj, com.belvovio.signature.internal.c.a.b.internal.tiff5.LongRational.class)));
    }

    @Override
    public int hashCode() {
        // The XOR of the two longs is narrowed to an int, so equal objects share a hash and
        // swapped pairs collide.
        return TypeHelper.toInt((TypeHelper.toLong(this.numerator, 10) ^ TypeHelper.toLong(this.denominator, 10)), 10);
    }
}
