package com.belvovio.signature.internal.c.a.pd.internal.imaging5;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class Fraction2 {
    /**
     * The one-argument fromDouble and fromFloat pass the same 1e-6 literal rather than reading
     * this field.
     */
    public static final double DEFAULT_TOLERANCE = 1e-06;
    private int denominator;
    private int numerator;

    public Fraction2() {
    }

    public Fraction2(int numerator) {
        this.numerator = numerator;
        this.denominator = 1;
    }

    /**
     * Stores both values as given, with no reduction to lowest terms.
     */
    public Fraction2(int numerator, int denominator) {
        this.numerator = numerator;
        this.denominator = denominator;
    }

    public int getDenominator() {
        return this.denominator;
    }

    public int getNumerator() {
        return this.numerator;
    }

    public float toFloat() {
        return TypeConverter.intToFloat(this.numerator, 9) / this.denominator;
    }

    public double toDouble() {
        return TypeConverter.intToDouble(this.numerator, 9) / this.denominator;
    }

    // Steps numerator and denominator until the fraction lies within the tolerance of the value.
    public static Fraction2 fromDouble(double value, double tolerance) {
        int num = 1;
        int den = 1;
        double approximation;
        // The first approximation is integer division of 1 by 1, and later ones divide by the
        // denominator as a double, so 1/2 gives 0.5.
        for (approximation = num / den; MathHelper.abs(approximation - value) > tolerance; approximation = num / TypeConverter.intToDouble(den, 9)) {
            if (approximation < value) {
                ++num;
            } else {
                ++den;
                num = TypeConverter.castToInt(MathHelper.round(value * den), 14);
            }
        }

        return new Fraction2(num, den);
    }

    public static Fraction2 fromDouble(double value) {
        return fromDouble(value, 1.0E-6D);
    }

    // Steps numerator and denominator until the fraction lies within the tolerance of the value.
    public static Fraction2 fromFloat(float value, double tolerance) {
        int num = 1;
        int den = 1;
        double approximation;
        for (approximation = num / den; MathHelper.abs(approximation - value) > tolerance; approximation = num / TypeConverter.intToDouble(den, 9)) {
            if (approximation < value) {
                ++num;
            } else {
                ++den;
                num = TypeConverter.castToInt(MathHelper.round(value * den), 14);
            }
        }

        return new Fraction2(num, den);
    }

    public static Fraction2 fromFloat(float value) {
        return fromFloat(value, 1.0E-6D);
    }

    @Override
    public String toString() {
        return StringHelper.concat(new Object[]{DoubleParser.format(this.toDouble(), "F2"), " (", IntParser.format(this.numerator), "/", IntParser.format(this.denominator), TypeConverter.boxChar(Character.valueOf(')'))});
    }

    public static boolean isEqual(Fraction2 first, Fraction2 second) {
        // Two nulls are equal, and one null against a fraction is not.
        return !ObjectHelper.referenceEquals(first, null) && !ObjectHelper.referenceEquals(second, null) ? first.numerator == second.numerator && first.denominator == second.denominator : ObjectHelper.referenceEquals(first, null) && ObjectHelper.referenceEquals(second, null);
    }

    public static boolean isNotEqual(Fraction2 first, Fraction2 second) {
        return !isEqual(first, second);
    }

    @Override
    public boolean equals(Object other) {
        return isEqual(this, TypeConverter.asType(other, Fraction2.class));
    }

    @Override
    public int hashCode() {
        // Uses the XOR of the same two fields that equality compares, so equal fractions share a
        // hash; 1/2 gives 3.
        return this.numerator ^ this.denominator;
    }
}
