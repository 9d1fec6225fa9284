package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.tiff;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.DoubleFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.FloatMath;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.LongFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.StringConcat;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.NumberConverter;

/**
 * @brief This class represent TiffRational data type pair of 4-byte integers: the first represents the numerator of a fraction; the second, the denominator.
 */
public class TiffRational {
    /**
     * Desired accuracy.
     */
    public static final double EPSILON = 0.000001;

    //region Public static Methods

    /**
     * Approximate (numerator/denominator) ~ _value_ with accuracy defined by\p epsilon parameter.
     */
    public static TiffRational approximateFraction(double value, double epsilon) {
        // The search starts at 1/1 and walks toward value. While the fraction is below value, the
        // numerator grows. Otherwise the denominator grows and the numerator is reset to value
        // times the new denominator. For example, 0.5 goes from 1/1 to 1/2. For 2.5 it goes 1/1,
        // 2/1, 3/1, then 5/2.
        long numerator = 1;
        long denominator = 1;
        // The mask keeps the low 32 bits, matching the unsigned 4-byte TIFF field. For the
        // starting 1/1 this gives 1.0.
        double fraction = (double) (numerator & 0xffffffffL) / (double) (denominator & 0xffffffffL);

        // The loop exits only once the fraction is within epsilon of value. The first pair that
        // qualifies is returned.
        while (FloatMath.abs(fraction - value) > epsilon) {
            if (fraction < value) {
                numerator++;
            } else {
                denominator++;
                numerator = NumberConverter.toLong(value * denominator);
            }

            // Later steps divide the raw longs without the 32-bit mask used for the starting
            // value.
            fraction = (double) numerator / (double) denominator;
        }

        return new TiffRational(numerator, denominator);
    }

    /**
     * Approximate (numerator/denominator) ~ _value_ with accuracy 1.0E-06
     *
     * @param value The value.
     * @see TiffRational#approximateFraction(double, double)
     */
    public static TiffRational approximateFraction(double value) {
        // This uses EPSILON, so the result lies within 0.000001 of value.
        return approximateFraction(value, EPSILON);
    }

    /**
     * Approximate (numerator/denominator) ~ _value_ with accuracy defined by _epsilon_ parameter.
     */
    public static TiffRational approximateFraction(float value, double epsilon) {
        // This is the same search as the double overload. Here value * denominator is computed in
        // float, because a long operand is promoted to float, and it is converted with toInt.
        long numerator = 1;
        long denominator = 1;
        double fraction = (double) (numerator & 0xffffffffL) / (double) (denominator & 0xffffffffL);

        while (FloatMath.abs(fraction - value) > epsilon) {
            if (fraction < value) {
                numerator++;
            } else {
                denominator++;
                numerator = NumberConverter.toInt(value * denominator);
            }

            fraction = (double) numerator / (double) denominator;
        }

        return new TiffRational(numerator, denominator);
    }

    /**
     * Approximate (numerator/denominator) ~ _value_ with accuracy 1.0E-06
     *
     * @param value The value.
     * @see TiffRational#approximateFraction(double, double)
     */
    public static TiffRational approximateFraction(float value) {
        // A float argument picks the float overload, not the double one.
        return approximateFraction(value, EPSILON);
    }
    //endregion

    /**
     * The denominator.
     */
    private long denominator;

    //region Public Constructors

    /// Initializes a new instance of the [TiffRational](#TiffRational) class.
    public TiffRational() {
    }

    /**
     * Initializes a new instance of the {@link TiffRational} class.
     *
     * @param nominator <em>numerator</em> of a rational number
     */
    public TiffRational(long nominator) {
        // A whole number n is stored as n/1.
        this.nominator = nominator;
        this.denominator = 1;
    }

    /**
     * Initializes a new instance of the {@link TiffRational} class.
     *
     * @param nominator   <em>numerator</em> of a rational number
     * @param denominator <em>denominator</em> of a rational number
     */
    public TiffRational(long nominator, long denominator) {
        this.nominator = nominator;
        this.denominator = denominator;
    }
    //endregion

    /**
     * The nominator.
     */
    private long nominator;

    /// <summary>
    /// Gets denominator of a rational number.   
    /// </summary>
    /// <value>Denominator of a rational number</value>
    public long getDenominator() {
        // This is 0 for an instance made with the no-argument constructor.
        return this.denominator;
    }

    //region Public Properties

    /// <summary>
    /// Gets nominator of a rational number.   
    /// </summary>
    /// <value>Nominator of a rational number</value>
    public long getNominator() {
        return this.nominator;
    }

    /**
     * Get real value
     *
     * @return real value
     */
    public float getValue() {
        // The cast applies to the numerator before dividing, so the division is floating point. A
        // zero denominator gives infinity, or NaN for 0/0, and never an exception.
        return (float) this.nominator / this.denominator;
    }

    /**
     * Get real value (double precision)
     *
     * @return real value (double precision)
     */
    public double getValueD() {
        return (double) this.nominator / this.denominator;
    }
    //endregion

    /**
     * Converting data into string.
     */
    @Override
    public String toString() {
        // "F2" asks for two decimals, so 1/2 prints as "0.50 (1/2)".
        return StringConcat.concat(new Object[]{DoubleFormatter.format(this.getValueD(), "F2"), " (", LongFormatter.toString(this.nominator), "/", LongFormatter.toString(this.denominator), Character.valueOf(')')});
    }

    /**
     * Override object.Equals
     *
     * @param obj The object.
     * @return bool results of comparison
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof TiffRational)) {
            return false;
        }

        TiffRational item = (TiffRational) obj;
        // This compares the raw fields, so 1/2 and 2/4 are unequal even though their values match.
        return item.nominator == this.nominator && item.denominator == this.denominator;
    }

    /**
     * Override object.GetHashCode
     *
     * @return int value
     */
    @Override
    public int hashCode() {
        // Only the low 32 bits of each field are used. Equal fields always hash equally. Example:
        // 1/2 and 2/1 both hash to 3.
        return (int) ((this.nominator & 0xffffffffL) ^ (this.denominator & 0xffffffffL));
    }
}
