package com.belvovio.signature.internal.c.a.pd.internal.tiff.types;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.MathHelper2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.StringFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.DpiConverter;

/**
 * Represents a 32 bit rational number.
 */
public class IntRational {
    /**
     * The default precision for converting floating point to rational.
     */
    public static final double DEFAULT_PRECISION = 0.000001d;

    /**
     * Like LongRational, values are never reduced, so equals treats 1/2 and 2/4 as different. The
     * default is 0/0.
     */
    private int denominator;
    private int numerator;

    /**
     * Empty rational number with value 0/0
     */
    public IntRational() {
        this.denominator = 0;
        this.numerator = 0;
    }

    /**
     * Initializes a new instance of the IntRational type.
     *
     * @param numerator
     */
    public IntRational(int numerator) {
        this.numerator = numerator;
        this.denominator = 1;
    }

    /**
     * Initializes a new instance of the IntRational type.
     *
     * @param numerator
     * @param denominator
     */
    public IntRational(int numerator, int denominator) {
        this.numerator = numerator;
        this.denominator = denominator;
    }

    /**
     * Returns an IntRational instance for a closest approach floating point number using precision tolerance.
     *
     * @param value     The floating point value which will be converted to a rational number.
     * @param precision The precision tolerance.
     * @return Initialized IntRational instance.
     */
    public static IntRational fromDouble(double value, double precision) {
        // Searches upward from 1/1. It raises the numerator while the fraction is below the
        // target. Otherwise it adds one to the denominator and sets the numerator to the rounded
        // value times the denominator. For example, 0.25 goes 1/1, 1/2 (round 0.5), 1/3 (round
        // 0.75), then 1/4.
        int num = 1;
        int denom = 1;
        double doubleVal = (double) num / denom;
        // A NaN value ends the loop at once and gives 1/1. A value of 0 ends at 0/2.
        while (MathHelper2.abs(doubleVal - value) > precision) {
            if (doubleVal < value) {
                num++;
            } else {
                denom++;
                num = DpiConverter.roundToInt(value * denom);
            }
            doubleVal = (double) num / denom;
        }
        return new IntRational(num, denom);
    }

    /**
     * Returns an IntRational instance for a closest approach floating point number using the default precision tolerance.
     *
     * @param value The floating point value which will be converted to a rational number.
     * @return Initialized IntRational instance.
     */
    public static IntRational fromDouble(double value) {
        return fromDouble(value, DEFAULT_PRECISION);
    }

    /**
     * Returns an IntRational instance for a closest approach floating point number using precision tolerance.
     *
     * @param value     The floating point value which will be converted to a rational number.
     * @param precision The precision tolerance.
     * @return Initialized IntRational instance.
     */
    public static IntRational fromFloat(float value, double precision) {
        int num = 1;
        int denom = 1;
        // The float is widened to double before comparing, and the steps are the same as in
        // fromDouble.
        double dVal = (double) num / denom;
        while (MathHelper2.abs(dVal - value) > precision) {
            if (dVal < value) {
                num++;
            } else {
                denom++;
                num = DpiConverter.roundToInt(value * denom);
            }
            dVal = (double) num / denom;
        }
        return new IntRational(num, denom);
    }

    /**
     * Returns an IntRational instance for a closest approach floating point number using the default precision tolerance.
     *
     * @param value The floating point value which will be converted to a rational number.
     * @return Initialized IntRational instance.
     */
    public static IntRational fromFloat(float value) {
        return fromFloat(value, DEFAULT_PRECISION);
    }

    /**
     * Gets the denominator part of this rational number.
     */
    public int getDenominator() {
        return this.denominator;
    }

    /**
     * Gets the numerator part of this rational number.
     */
    public int getNumerator() {
        return this.numerator;
    }

    /**
     * Converts value to floating point representation.
     *
     * @return Floating point representation of this IntRational.
     */
    public float toFloat() {
        // The division is done in floating point, so 0/0 gives NaN and x/0 gives infinity without
        // an exception.
        return (float) this.numerator / this.denominator;
    }

    /**
     * Converts value to double floating point representation.
     *
     * @return Double floating point representation of this IntRational.
     */
    public double toDouble() {
        return (double) this.numerator / this.denominator;
    }

    /**
     * Returns a string that represents the current Object.
     *
     * @return A string that represents the current Object.
     */
    @Override
    public String toString() {
        return StringFormatter.format(new Object[]{
            DoubleParser.format(this.toDouble(), "F2"), " (",
            IntFormatter.format(this.numerator), "/",
            IntFormatter.format(this.denominator), ')'});
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        final IntRational other = (IntRational) ((obj instanceof IntRational) ? obj : null);
        return (other != null) && (this.numerator == other.numerator) && (this.denominator == other.denominator);
    }

    @Override
    public int hashCode() {
        // Uses both parts, matching equals.
        return this.numerator ^ this.denominator;
    }
}
