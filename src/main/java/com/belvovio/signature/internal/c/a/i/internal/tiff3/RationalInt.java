package com.belvovio.signature.internal.c.a.i.internal.tiff3;

import com.belvovio.signature.internal.array.DoubleHashes;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class RationalInt {

    public static final double DEFAULT_TOLERANCE = 1.0e-6D;
    private int denominator;
    private int numerator;

    public RationalInt() {
    }

    public RationalInt(int numerator) {
        this.numerator = numerator;
        this.denominator = 1;
    }

    public RationalInt(int numerator, int denominator) {
        this.numerator = numerator;
        this.denominator = denominator;
    }

    public int getDenominator() {
        return this.denominator;
    }

    public int getNumerator() {
        return this.numerator;
    }

    /**
     * The division is in floating point, so a zero denominator gives infinity or NaN instead of
     * throwing.
     */
    public float toFloat() {
        return (float) this.numerator / (float) this.denominator;
    }

    public double toDouble() {
        return (double) this.numerator / (double) this.denominator;
    }

    // Steps numerator and denominator until the fraction lies within tolerance of the value.
    public static RationalInt fromDouble(double value, double tolerance) {
        int numerator = 1;
        int denominator = 1;
        double approx = (double) numerator / (double) denominator;

        // The numerator climbs while the fraction is below the value; once it overshoots, the
        // denominator grows by one and the numerator is reset to the value times the new
        // denominator, rounded. For 2.5: 1/1 and 2/1 are too small and 3/1 is too large, then 5/2
        // equals 2.5 and the loop ends. A value within tolerance of 1 returns 1/1 at once.
        while (MathUtils.abs(approx - value) > tolerance) {
            if (approx < value) {
                ++numerator;
            } else {
                ++denominator;
                numerator = TypeHelper.castToInt32(Double.valueOf(MathUtils.round(value * (double) denominator)), 14);
            }

            approx = (double) numerator / (double) denominator;
        }

        return new RationalInt(numerator, denominator);
    }

    public static RationalInt fromDouble(double value) {
        return fromDouble(value, 1.0E-6D);
    }

    public static RationalInt fromFloat(float value, double tolerance) {
        int numerator = 1;
        int denominator = 1;
        double approx = (double) numerator / (double) denominator;

        while (MathUtils.abs(approx - value) > tolerance) {
            if (approx < value) {
                ++numerator;
            } else {
                ++denominator;
                // The product is taken in float, so it is rounded to float precision before the
                // conversion to int.
                numerator = TypeHelper.castToInt32(Double.valueOf(MathUtils.round(value * (float) denominator)), 14);
            }

            approx = (double) numerator / (double) denominator;
        }

        return new RationalInt(numerator, denominator);
    }

    public static RationalInt fromFloat(float value) {
        return fromFloat(value, 1.0E-6D);
    }

    @Override
    public String toString() {
        return StringFormatter.concat(new Object[]{DoubleHashes.format(this.toDouble(), "F2"), " (", IntParser.toString(this.numerator), "/", IntParser.toString(this.denominator), Character.valueOf(')')});
    }

    public static boolean areEqual(RationalInt a, RationalInt b) {
        // Two nulls are equal and one null is not; otherwise both fields must match exactly, so
        // 1/2 and 2/4 are unequal.
        return !TypeUtils.referenceEquals(a, null) && !TypeUtils.referenceEquals(b, null) ? a.numerator == b.numerator && a.denominator == b.denominator : TypeUtils.referenceEquals(a, null) && TypeUtils.referenceEquals(b, null);
    }

    public static boolean notEqual(RationalInt a, RationalInt b) {
        return !areEqual(a, b);
    }

    @Override
    public boolean equals(Object obj) {
        return areEqual(this, TypeHelper.safeCast(obj, RationalInt.class));
    }

    @Override
    public int hashCode() {
        return this.numerator ^ this.denominator;
    }
}
