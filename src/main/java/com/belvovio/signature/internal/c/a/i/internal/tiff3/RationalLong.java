/*
 * Holds a fraction as two long fields that the arithmetic treats as unsigned 32-bit values. The
 * conversions and the fromDouble and fromFloat search mask each field with 4294967295 before
 * dividing or comparing. The search steps the fields the same way as in RationalInt. Equality and
 * hashing compare the fields after TypeHelper.castToUInt32, so two fractions agree when those
 * views of their numerators and denominators match.
 */
package com.belvovio.signature.internal.c.a.i.internal.tiff3;

import com.belvovio.signature.internal.array.DoubleHashes;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TiffNumberFormat;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class RationalLong {

    public static final double DEFAULT_TOLERANCE = 1.0e-6D;
    private long denominator;
    private long numerator;

    public RationalLong() {
    }

    public RationalLong(long numerator) {
        this.numerator = numerator;
        this.denominator = 1L;
    }

    public RationalLong(long numerator, long denominator) {
        this.numerator = numerator;
        this.denominator = denominator;
    }

    public long getDenominator() {
        return this.denominator;
    }

    public long getNumerator() {
        return this.numerator;
    }

    public float toFloat() {
        // The mask keeps only the low 32 bits, so a stored -1 is read as 4294967295 and the
        // quotient is never negative.
        return (float) (this.numerator & 4294967295L) / (float) (this.denominator & 4294967295L);
    }

    public double toDouble() {
        return (double) (this.numerator & 4294967295L) / (double) (float) (this.denominator & 4294967295L);
    }

    // Steps numerator and denominator until the fraction lies within tolerance of the value.
    public static RationalLong fromDouble(double value, double tolerance) {
        long numerator = 1L;
        long denominator = 1L;
        double approx = (double) (numerator & 4294967295L) / (double) (denominator & 4294967295L);

        // Same stepping as RationalInt.fromDouble, applied to the masked views of the fields. For
        // 1.5: 1/1 is too small and 2/1 too large, then the denominator becomes 2 and the
        // numerator 3, and 3/2 matches exactly.
        while (MathUtils.abs(approx - value) > tolerance) {
            if (approx < value) {
                ++numerator;
            } else {
                ++denominator;
                numerator = TypeHelper.castToUInt32(Double.valueOf(MathUtils.round(value * (double) (denominator & 4294967295L))), 14);
            }

            approx = (double) (numerator & 4294967295L) / (double) (denominator & 4294967295L);
        }

        return new RationalLong(numerator, denominator);
    }

    public static RationalLong fromDouble(double value) {
        return fromDouble(value, 1.0E-6D);
    }

    public static RationalLong fromFloat(float value, double tolerance) {
        long numerator = 1L;
        long denominator = 1L;
        double approx = (double) (numerator & 4294967295L) / (double) (denominator & 4294967295L);

        while (MathUtils.abs(approx - value) > tolerance) {
            if (approx < value) {
                ++numerator;
            } else {
                ++denominator;
                // The value is multiplied in float before rounding, unlike fromDouble, which
                // multiplies in double.
                numerator = TypeHelper.castToUInt32(Double.valueOf(MathUtils.round(value * (float) (denominator & 4294967295L))), 14);
            }

            approx = (double) (numerator & 4294967295L) / (double) (denominator & 4294967295L);
        }

        return new RationalLong(numerator, denominator);
    }

    public static RationalLong fromFloat(float value) {
        return fromFloat(value, 1.0E-6D);
    }

    @Override
    public String toString() {
        return StringFormatter.concat(new Object[]{DoubleHashes.format(this.toDouble(), "F2"), " (", TiffNumberFormat.toString(this.numerator), "/", TiffNumberFormat.toString(this.denominator), Character.valueOf(')')});
    }

    public static boolean areEqual(RationalLong a, RationalLong b) {
        // Null handling matches RationalInt.areEqual: two nulls are equal and one null is not.
        return !TypeUtils.referenceEquals(a, null) && !TypeUtils.referenceEquals(b, null) ? TypeHelper.castToUInt32(Long.valueOf(a.numerator), 10) == TypeHelper.castToUInt32(Long.valueOf(b.numerator), 10) && TypeHelper.castToUInt32(Long.valueOf(a.denominator), 10) == TypeHelper.castToUInt32(Long.valueOf(b.denominator), 10) : TypeUtils.referenceEquals(a, null) && TypeUtils.referenceEquals(b, null);
    }

    public static boolean notEqual(RationalLong a, RationalLong b) {
        return !areEqual(a, b);
    }

    @Override
    public boolean equals(Object obj) {
        return areEqual(this, TypeHelper.safeCast(obj, RationalLong.class));
    }

    @Override
    public int hashCode() {
        // Built from the same castToUInt32 views that areEqual compares, so instances that
        // areEqual accepts produce the same hash.
        return TypeHelper.castToInt32(Long.valueOf(TypeHelper.castToUInt32(Long.valueOf(this.numerator), 10) ^ TypeHelper.castToUInt32(Long.valueOf(this.denominator), 10)), 10);
    }
}
