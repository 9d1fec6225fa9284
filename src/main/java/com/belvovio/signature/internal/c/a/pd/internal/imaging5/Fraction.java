package com.belvovio.signature.internal.c.a.pd.internal.imaging5;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.UInt32Helper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

/**
 * Tiff Fraction
 *
 */
public class Fraction {
    /**
     * A small value (epsilon).
     */
    public final static double EPSILON = 0.000001;
    /**
     * The denominator
     */
    private long denominator;
    /**
     * The numerator
     */
    private long numerator;

    /**
     * Initializes a new instance of the {@link Fraction} class.
     */
    public Fraction() {
    }

    /**
     * Initializes a new instance of the {@link Fraction} class.
     * Denominator asumed to be 1.
     *
     * @param numerator The numerator.
     */
    public Fraction(long numerator) {
        // Denominator 1 makes the fraction equal to the whole number.
        this.numerator = numerator;
        this.denominator = 1;
    }

    /**
     * Initializes a new instance of the {@link Fraction} class.
     *
     * @param numerator   The numerator.
     * @param denominator The denominator.
     */
    public Fraction(long numerator, long denominator) {
        this.numerator = numerator;
        // The denominator is not checked, so 0 is stored as given, and neither part is reduced.
        this.denominator = denominator;
    }

    /**
     * Gets the denominator.
     *
     * @return The denominator.
     */
    public long getDenominator() {
        return this.denominator;
    }

    /**
     * Gets the numerator.
     *
     * @return The numerator.
     */
    public long getNumerator() {
        return this.numerator;
    }

    /**
     * Converts fraction to float.
     *
     * @return Decimal representation of the fraction.
     */
    public float toFloat() {
        // Float division: a zero denominator gives an infinite or NaN result rather than an
        // exception.
        return (TypeConverter.toFloat(this.numerator, 10)) / ((float) TypeConverter.toFloat(this.denominator, 10));
    }

    /**
     * Converts fraction to double.
     *
     * @return Decimal representation of the fraction.
     */
    public double toDouble() {
        return TypeConverter.toDouble(this.numerator, 10) / TypeConverter.toDouble(this.denominator, 10);
    }

    /**
     * Converts double to fraction.
     *
     * @param value    The double value.
     * @param epsilone The epsilon to compare with.
     * @return Fraction of the decimal number.
     */
    public static Fraction fromDouble(double value, double epsilone) {
        long q = 1L;
        long p = 1L;
        // The search starts at 1/1.
        double v = TypeConverter.toDouble(TypeConverter.toLong(p, 10) / TypeConverter.toLong(q, 10), 10);
        // Try to convert double to fraction.
        while (MathHelper.abs(v - value) > epsilone) {
            if (v < value) {
                p += 1;
            } else {
                q += 1;
                p = TypeConverter.toLong(
                        MathHelper.round(value * TypeConverter.toDouble(Long.valueOf(q), 10)), 14);
            }
            v = TypeConverter.toDouble(p, 10) / TypeConverter.toDouble(q, 10);
        }
        // The result is not reduced: -1 comes back as -2/2.
        return new Fraction(p, q);
    }

    /**
     * Converts double to fraction.
     *
     * @param value The double value.
     * @return Fraction of the decimal number.
     */
    public static Fraction fromDouble(double value) {
        return fromDouble(value, Fraction.EPSILON);
    }

    /**
     * Converts float to fraction.
     *
     * @param value    The float value.
     * @param epsilone The epsilon to compare with.
     * @return Fraction of the decimal number.
     */
    public static Fraction fromFloat(float value, double epsilone) {
        long p = 1L;
        long q = 1L;
        // Same search as fromDouble, except that the product value * q is formed with q as a
        // float.
        double v = TypeConverter.toDouble(TypeConverter.toLong(p, 10) / TypeConverter.toLong(q, 10), 10);

        // Try to convert float to fraction.
        while (MathHelper.abs(v - value) > epsilone) {
            if (v < value) {
                p++;
            } else {
                q++;
                p = TypeConverter.toLong(
                        MathHelper.round(value * TypeConverter.toFloat(Long.valueOf(q), 10)), 14);
            }
            v = TypeConverter.toDouble(p, 10) / TypeConverter.toDouble(q, 10);
        }

        return new Fraction(p, q);
    }

    /**
     * Converts float to fraction.
     *
     * @param value The float value.
     * @return Fraction of the decimal number.
     */
    public static Fraction fromFloat(float value) {
        return fromFloat(value, Fraction.EPSILON);
    }

    /**
     * {@inheritDoc Object}
     */
    @Override
    public String toString() {
        // Prints the value to two decimals followed by the raw parts, e.g. 5/2 gives "2.50 (5/2)".
        return StringHelper.concat(new Object[]{DoubleParser.format(this.toDouble(), "F2"), " (",
                UInt32Helper.formatValue(this.numerator), "/",
                UInt32Helper.formatValue(this.denominator), TypeConverter.asString(Character.valueOf(')'))});
    }

    /**
     * Checks whether fractions are equal.
     *
     * @param left  The left fraction.
     * @param right The right fraction.
     * @return <code>true</code> if the fractions are equal; otherwise <code>false</code>.
     */
    public static boolean equal(Fraction left, Fraction right) {
        boolean result;
        // Two nulls are equal; one null against a non-null is not.
        if (ObjectHelper.areEqual(left, null) || ObjectHelper.areEqual(right, null)) {
            result = ObjectHelper.areEqual(left, null) && ObjectHelper.areEqual(right, null);
        } else {
            // Compares the parts, not the value: 1/2 and 2/4 are unequal. Because fromDouble and
            // fromFloat do not reduce, equal values can compare unequal.
            result = TypeConverter.toLong(Long.valueOf(left.numerator), 10) == TypeConverter.toLong(Long.valueOf(right.numerator), 10)
                    && TypeConverter.toLong(Long.valueOf(left.denominator), 10) == TypeConverter.toLong(Long.valueOf(right.denominator), 10);
        }
        return result;
    }

    /**
     * Checks whether fractions are NOT equal.
     *
     * @param left  The left fraction.
     * @param right The right fraction.
     * @return <code>true</code> if the fractions are not equal; otherwise <code>false</code>.
     */
    public static boolean notEqual(Fraction left, Fraction right) {
        return !equal(left, right);
    }

    /**
     * {@inheritDoc Object}
     */
    @Override
    public boolean equals(Object value) {
        return equal(this, TypeConverter.cast(value, Fraction.class));
    }

    /**
     * {@inheritDoc Object}
     */
    @Override
    public int hashCode() {
        // Uses the same raw parts as equal, so fractions that compare equal share a hash.
        return TypeConverter.toInt(TypeConverter.toLong(this.numerator, 10) ^ TypeConverter.toLong(this.denominator, 10), 10);
    }
}
