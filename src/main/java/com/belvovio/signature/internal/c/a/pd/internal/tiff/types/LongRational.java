package com.belvovio.signature.internal.c.a.pd.internal.tiff.types;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.LongFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.MathHelper2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.StringFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.DpiConverter;

/**
 * Represents a 64 bit rational number.
 */
public class LongRational {
    /**
     * The default precision for converting floating point to rational.
     */
    public static final double DEFAULT_PRECISION = 0.000001d;

    /**
     * Fractions are never reduced, so 1/2 and 2/4 are different values and are not equal. The
     * no-argument constructor leaves 0/0.
     */
    private long numerator;
    private long denominator;

    /**
     * Empty rational number with value 0/0
     */
    public LongRational() {
    }

    /**
     * Initializes a new instance of the LongRational type.
     *
     * @param numerator
     */
    public LongRational(long numerator) {
        this.numerator = numerator;
        this.denominator = 1;
    }

    /**
     * Initializes a new instance of the LongRational type.
     *
     * @param numerator
     * @param denominator
     */
    public LongRational(long numerator, long denominator) {
        this.numerator = numerator;
        this.denominator = denominator;
    }

    /**
     * Returns a LongRational instance for a closest approach floating point number using precision tolerance.
     *
     * @param value     The floating point value which will be converted to a rational number.
     * @param precision The precision tolerance.
     * @return Initialized LongRational instance.
     */
    public static LongRational fromDouble(double value, double precision) {
        // Searches upward from 1/1. It raises the numerator while the fraction is below the
        // target. Otherwise it adds one to the denominator and sets the numerator to the rounded
        // value times the denominator. For 2.5 the steps are 1/1, 2/1, 3/1 and then 5/2. For 0.5
        // they are 1/1 and then 1/2.
        long num = 1;
        long denom = 1;
        double doubleVal = (double) (num & 0xffffffffL) / (denom & 0xffffffffL);
        // The loop ends only when the fraction is within precision of the target. A NaN value ends
        // it at once, because the comparison is false, and gives 1/1. Large values take about one
        // pass per unit, since the numerator grows by one each time.
        while (MathHelper2.abs(doubleVal - value) > precision) {
            if (doubleVal < value) {
                num++;
            } else {
                denom++;
                num = DpiConverter.roundToLong(value * denom);
            }
            doubleVal = (double) num / denom;
        }
        return new LongRational(num, denom);
    }

    /**
     * Returns a LongRational instance for a closest approach floating point number using the default precision tolerance.
     *
     * @param value The floating point value which will be converted to a rational number.
     * @return Initialized LongRational instance.
     */
    public static LongRational fromDouble(double value) {
        return fromDouble(value, DEFAULT_PRECISION);
    }

    /**
     * Returns a LongRational instance for a closest approach floating point number using precision tolerance.
     *
     * @param value     The floating point value which will be converted to a rational number.
     * @param precision The precision tolerance.
     * @return Initialized LongRational instance.
     */
    public static LongRational fromFloat(float value, double precision) {
        long num = 1;
        long denom = 1;
        // The float is widened to double before comparing. The steps are the same as in
        // fromDouble, so 2.5f gives 5/2.
        double dVal = (double) (num & 0xffffffffL) / (denom & 0xffffffffL);
        while (MathHelper2.abs(dVal - value) > precision) {
            if (dVal < value) {
                num++;
            } else {
                denom++;
                num = DpiConverter.roundToLong(value * denom);
            }
            dVal = (double) num / denom;
        }
        return new LongRational(num, denom);
    }

    /**
     * Returns a LongRational instance for a closest approach floating point number using the default precision tolerance.
     *
     * @param value The floating point value which will be converted to a rational number.
     * @return Initialized LongRational instance.
     */
    public static LongRational fromFloat(float value) {
        return fromFloat(value, DEFAULT_PRECISION);
    }

    /**
     * Gets the denominator part of this rational number.
     */
    public long getDenominator() {
        return this.denominator;
    }

    /**
     * Gets the numerator part of this rational number.
     */
    public long getNumerator() {
        return this.numerator;
    }

    /**
     * Converts to floating point representation.
     *
     * @return Floating point representation of this rational number.
     */
    public float toFloat() {
        // The division is done in floating point, so a zero denominator gives infinity or NaN
        // instead of throwing.
        return (float) this.numerator / this.denominator;
    }

    /**
     * Converts to double floating point representation.
     *
     * @return Double floating point representation of this rational number.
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
        // Formats with two decimals followed by the raw parts, for example "0.50 (1/2)".
        return StringFormatter.format(new Object[]{
            DoubleParser.format(this.toDouble(), "F2"), " (",
            LongFormatter.format(this.numerator), "/",
            LongFormatter.format(this.denominator), ')'});
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        final LongRational other = (LongRational) ((obj instanceof LongRational) ? obj : null);
        return (other != null) && (this.numerator == other.numerator) && (this.denominator == other.denominator);
    }

    @Override
    public int hashCode() {
        // XOR of the low 32 bits of each part. It agrees with equals, which compares both parts
        // exactly.
        return (int) (this.numerator & 0xffffffffL ^ this.denominator & 0xffffffffL);
    }
}
