package com.belvovio.signature.internal.c.a.b.internal.tiff6;

import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.arrayutil.DoubleHelper;
import com.belvovio.signature.internal.imaging.shared.core.internal.system.ErrorText;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.arrayutil.UInt32;

/**
 * Rational TIFF data type class.
 * The field is stored as two unsigned long values - numerator and denominator.
 */
public class Rational {
    private long denominator;
    private long numerator;
    public static final double EPSILON = .000001d;

    public Rational() {
    }

    public Rational(long numerator) {
        this.numerator = numerator;
        denominator = 1;
    }

    public Rational(long numerator, long denominator) {
        this.numerator = numerator;
        this.denominator = denominator;
    }

    /**
     * Returns denominator.
     *
     * @return The denominator.
     */
    public final long getDenominator() {
        return denominator;
    }

    /**
     * Returns the numerator.
     *
     * @return The numerator.
     */
    public final long getNumerator() {
        return numerator;
    }

    /**
     * Returns a single-precision floating-point number which is equal to this rational number.
     *
     * @return Single-precision floating-point value which is equal to this rational number.
     */
    public final float floatValue() {
        // Both fields are read as unsigned 32-bit values. A zero denominator, as left by the
        // no-argument constructor, yields infinity or NaN.
        return (numerator & 0xFFFFFFFFL) / (float) (denominator & 0xFFFFFFFFL);
    }

    /**
     * Returns a double precision floating-point number which is equal to this rational number.
     *
     * @return Double precision floating-point value which is equal to this rational number.
     */
    public final double doubleValue() {
        return (numerator & 0xFFFFFFFFL) / (double) (denominator & 0xFFFFFFFFL);
    }

    /**
     * Converts a specified double precision floating-point value to rational number.
     *
     * @param value   Value which should be converted
     * @param epsilon Precision.
     * @return The rational value which is equal to specified double precision.
     */
    public static Rational fromDouble(double value, double epsilon) {
        // Searches from 1/1: it raises the numerator while below value, otherwise it adds to the
        // denominator and re-rounds the numerator. For 2.5 it goes 2/1, 3/1, then 5/2.
        long numerator = 1;
        long denominator = 1;
        double v = (double) (numerator & 0xFFFFFFFFL) / (double) (denominator & 0xFFFFFFFFL);
        // A NaN value fails this test at once and returns 1/1. Zero ends at 0/2.
        while (MathUtil.abs(v - value) > epsilon) {
            if (v < value) {
                numerator++;
            } else {
                denominator++;
                numerator = TypeHelper.castToLong(MathUtil.round(value * (denominator & 0xFFFFFFFFL)), 14);
            }
            v = (double) (numerator & 0xFFFFFFFFL) / (double) (denominator & 0xFFFFFFFFL);
        }
        return new Rational(numerator, denominator);
    }

    /**
     * Converts a specified double precision floating-point value to rational number with default accuracy.
     *
     * @param value Value which should be converted
     * @return The rational value which is equal to specified double precision value.
     */
    public static Rational fromDouble(double value) {
        return fromDouble(value, EPSILON);
    }

    /**
     * Converts a specified single-precision floating-point value to rational number.
     *
     * @param value   Value which should be converted
     * @param epsilon Precision.
     * @return The rational value which is equal to specified single-precision value.
     */
    public static Rational fromFloat(float value, double epsilon) {
        long numerator = 1;
        long denominator = 1;
        double v = (double) (numerator & 0xFFFFFFFFL) / (double) (denominator & 0xFFFFFFFFL);
        // Compares against the float widened to double, so the match is to the float's exact
        // value, not its decimal spelling.
        while (MathUtil.abs(v - value) > epsilon) {
            if (v < value) {
                numerator++;
            } else {
                denominator++;
                numerator = TypeHelper.castToLong(MathUtil.round(value * (denominator & 0xFFFFFFFFL)), 14);
            }
            v = (double) (numerator & 0xFFFFFFFFL) / (double) (denominator & 0xFFFFFFFFL);
        }
        return new Rational(numerator, denominator);
    }

    public static Rational fromFloat(float value) {
        return fromFloat(value, EPSILON);
    }

    /**
     * Calculates string representation.
     *
     * @return The string representation.
     */
    @Override
    public String toString() {
        // For example, 1/2 prints as "0.50 (1/2)".
        return ErrorText.concat(new Object[]{
                DoubleHelper.format(doubleValue(), "F2"),
                " (",
                UInt32.toString(numerator),
                "/",
                UInt32.toString(denominator),
                ')'
        });
    }

    /**
     * Returns whether first and second instances are equal.
     * @param first First instance.
     * @param second Second instance.
     * @return Returns <b>true</b> if instance are equal.
     */
    public static boolean equal(Rational first, Rational second) {
        boolean result;
        // Two nulls are equal and one null is not. Fields are compared raw, so 1/2 and 2/4 differ.
        if (!ObjectTypes.referenceEquals(first, null) && !ObjectTypes.referenceEquals(second, null)) {
            result = first.numerator == second.numerator && first.denominator == second.denominator;
        } else {
            result = ObjectTypes.referenceEquals(first, null) && ObjectTypes.referenceEquals(second, null);
        }
        return result;
    }

    /**
     * Returns whether first and second instances are not equal.
     * @param first First instance.
     * @param second Second instance.
     * @return Returns <b>true</b> if instance are not equal.
     */
    public static boolean notEqual(Rational first, Rational second) {
        return !equal(first, second);
    }

    /**
     * Compares this instance with another object.
     *
     * @param obj The other instance to compare to.
     * @return Returns <b>true</b> if instances are considered equal.
     */
    @Override
    public boolean equals(Object obj) {
        return equal(this, TypeHelper.<Rational>cast(obj, Rational.class));
    }

    /**
     * Calculates object hash code.
     *
     * @return The hash code.
     */
    @Override
    public int hashCode() {
        // Built from the same two fields as equal, so equal values hash alike.
        return (int) (numerator ^ denominator);
    }
}
