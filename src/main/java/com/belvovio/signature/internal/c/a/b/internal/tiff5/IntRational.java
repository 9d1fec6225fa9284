package com.belvovio.signature.internal.c.a.b.internal.tiff5;

import com.belvovio.signature.internal.arrayutil.DoubleHelper;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

/**
 * Represents a rational number based on two integers.
 * 
 */
public class IntRational {

    /**
     * The default tolerance when dealing with floating point values. 
     */
    public static final double DEFAULT_TOLERANCE = 1e-06;

    private int denominator;

    private int numerator;

    /**
     * Leaves both fields at Java's default of zero, giving 0/0.
     */
    public IntRational() {

    }

    /**
     * Builds a whole number in the form n/1.
     */
    public IntRational(int numerator) {
        this.numerator = numerator;
        this.denominator = 1;
    }

    public IntRational(int numerator, int denominator) {
        this.numerator = numerator;
        this.denominator = denominator;
    }

    /**
     * The denominator of the fraction.
     */
    public int getDenominator() {
        return this.denominator;
    }

    /**
     * The numerator of the fraction.
     */
    public int getNumerator() {
        return this.numerator;
    }

    /**
     * Convert to float.
     */
    public float toFloat() {
        return ((TypeHelper.toFloat(this.numerator, 9)) / (this.denominator));
    }

    /**
     * Convert to double.
     */
    public double toDouble() {
        return ((TypeHelper.toDouble(this.numerator, 9)) / (this.denominator));
    }

    /**
     * Walks candidate fractions starting at 1/1. While the current quotient is below the value,
     * the numerator grows by one. Once the quotient reaches or passes the value, the denominator
     * grows by one and the numerator is reset to the rounded product of the value and the new
     * denominator. For 2.5 this gives 1/1, 2/1, 3/1 and then 5/2, which matches exactly and stops.
     * For 0.5 it goes straight from 1/1 to 1/2.
     */
    public static IntRational fromDouble(double value, double tolerance) {
        int numerator = 1;
        int denominator = 1;
        // This is integer division of 1 by 1, so the search always starts from 1.0.
        double precision = numerator / denominator;
        while ((MathUtil.abs((precision - value)) > tolerance)) {
            if ((precision < value)) {
                numerator += 1;
            } else {
                denominator += 1;
                // Rounding keeps the numerator the nearest match for the new denominator. For a
                // value of 0 the first pass gives 0/2, whose quotient is exact.
                numerator = TypeHelper.toInt(MathUtil.round((value * denominator)), 14);
            }

            // The denominator is converted to double so the quotient is not integer division and
            // can fall between whole numbers.
            precision = (numerator / TypeHelper.toDouble(denominator, 9));
        }

        return new IntRational(numerator, denominator);
    }

    public static IntRational fromDouble(double value) {
        return fromDouble(value, DEFAULT_TOLERANCE);
    }

    public static IntRational fromFloat(float value, double tolerance) {
        int numerator = 1;
        int denominator = 1;
        double precision = numerator / denominator;
        while ((MathUtil.abs((precision - value)) > tolerance)) {
            if ((precision < value)) {
                numerator += 1;
            } else {
                denominator += 1;
                numerator = TypeHelper.toInt(MathUtil.round((value * denominator)), 14);
            }

            precision = (numerator / TypeHelper.toDouble(denominator, 9));
        }

        return new IntRational(numerator, denominator);
    }

    public static IntRational fromFloat(float value) {
        return fromFloat(value, DEFAULT_TOLERANCE);
    }

    /**
     * Displays the value (2 decimal places) for the number, and the numerator and denominator.
     */
    @Override
    public String toString() {
        return StringHelper.concat8(new Object[]{DoubleHelper.format(toDouble(), "F2"), " (", Int32.toString(this.numerator), "/", Int32.toString(this.denominator), TypeHelper.box(')')});
    }

    /**
     * Two null references are equal, while a null and a non-null are not. Otherwise both fields
     * must match exactly, with no reduction of the fraction.
     */
    public static boolean equal(IntRational lhs, IntRational rhs) {
        boolean result;
        if (!ObjectTypes.referenceEquals(lhs, null) && !ObjectTypes.referenceEquals(rhs, null)) {
            result = (lhs.numerator == rhs.numerator) && (lhs.denominator == rhs.denominator);
        } else {
            result = ObjectTypes.referenceEquals(lhs, null) && ObjectTypes.referenceEquals(rhs, null);
        }

        return result;
    }

    public static boolean notEqual(IntRational lhs, IntRational rhs) {
        return !(equal(lhs, rhs));
    }

    @Override
    public boolean equals(Object obj) {
        return IntRational.equal(this, (TypeHelper.castTo(obj, com.belvovio.signature.internal.c.a.b.internal.tiff5.IntRational.class)));
    }

    @Override
    public int hashCode() {
        // The XOR of the two fields gives equal objects the same hash. Swapped pairs such as 2/3
        // and 3/2 also share one.
        return (this.numerator ^ this.denominator);
    }
}
