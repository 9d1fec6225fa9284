package com.belvovio.signature.internal.tiff;

import com.belvovio.signature.internal.imaging.codec.math.FloatConverter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DoubleChecks;
import com.belvovio.signature.internal.c.a.a.g.arrays2.LongUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

/**
 * Represents the TIFF Long _Rational value with numerator and denominator as long integers.
 */
public class LongRational {

    /**
     * The no-argument constructor leaves both fields at 0, so getValue and getValueD then return
     * NaN (0/0).
     */
    private long denominator;
    private long nominator;

    public LongRational() {
    }

    public LongRational(long nominator) {
        this.nominator = nominator;
        this.denominator = 1;
    }

    /**
     * Stored as given, with no reduction, no sign normalization and no zero check.
     */
    public LongRational(long nominator, long denominator) {
        this.nominator = nominator;
        this.denominator = denominator;
    }

    /**
     * Approximates the rational for the specified value.
     *
     * @param value    The value. Decimal representation of the approximated rational.
     * @param accuracy The accuracy of the rational approximation
     * @return Approximated rational
     */
    public static LongRational approximate(double value, double accuracy) {
        // Start rational number at value of 1 / 1.
        long n = 1;
        long d = 1;

        // Calculate error using initial rational number.
        double error = (n & 0xFFFFFFFFL) / (d & 0xFFFFFFFFL);

        // Loop while the error exceeds accuracy.
        while (MathHelper.abs(error - value) > accuracy) {
            // Walks candidates: n rises while below the target, otherwise d rises. Example: 2.5
            // goes 1/1, 2/1, 3/1, then 5/2. A NaN value fails the loop test at once and yields
            // 1/1.
            if (error < value) {
                // Add to the numerator
                n++;
            } else {
                // Increase the denominator
                d++;
                // Moves n straight to value*d, converted by FloatConverter.toLong, instead of
                // stepping up from the previous n.
                n = FloatConverter.toLong(value * d);
            }

            // Recalculate the error
            error = (double) n / d;
        }

        // The result is not reduced; the denominator is never below 1.
        return new LongRational(n, d);
    }

    /**
     * Converts the decimal value to rational approximation.
     *
     * @param value The decimal value
     * @return The approximated value
     */
    public static LongRational fromDouble(double value) {
        // Fixed tolerance of 0.000001. Example: 0.5 gives 1/2 after one step.
        return approximate(value, 0.000001);
    }

    public long getDenominator() {
        return denominator;
    }

    public long getNominator() {
        return nominator;
    }

    /**
     * Returns decimal representation of the rational
     *
     * @return The decimal representation
     */
    public float getValue() {
        // Float precision; use getValueD when large numerators or denominators need more exact
        // digits.
        return (float) nominator / denominator;
    }

    /**
     * Returns decimal representation of the rational
     *
     * @return The decimal representation
     */
    public double getValueD() {
        return (double) nominator / denominator;
    }

    /**
     * Converts current value to the string expression
     *
     * @return The string expression which represents current value
     */
    @Override
    public String toString() {
        return StringUtils.concat(new Object[]{DoubleChecks.format(getValueD(), "F2"), " (",
                LongUtil.toStringDefault(nominator), "/", LongUtil.toStringDefault(denominator), Character.valueOf(')')});
    }

    /**
     * Compares two rational values for equality
     *
     * @param obj The rational value to compare
     * @return True if rational are equal
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof LongRational)) return false;

        LongRational value = (LongRational) obj;
        // Compares the stored fields, not the values, so 1/2 and 2/4 are unequal.
        return value.nominator == this.nominator && value.denominator == this.denominator;
    }

    /**
     * Gets a hash value for the current object
     *
     * @return The hash value
     */
    @Override
    public int hashCode() {
        // Only the low 32 bits of each field feed the hash. Equal objects still hash alike,
        // because equals compares the full fields.
        return (int) ((nominator & 0xFFFFFFFFL) ^ (denominator & 0xFFFFFFFFL));
    }

}
