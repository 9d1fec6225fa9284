package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.tiff;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.DoubleFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.FloatMath;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.StringConcat;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.NumberConverter;

/**
 * @brief This class represent TiffSRational data type pair of signed 4-byte integers: the first represents the numerator of a fraction; the second, the denominator.
 */
public class TiffSRational {
    /**
     * Desired accuracy.
     */
    public static final double EPSILON = 0.000001;

    //region Public static Methods

    /**
     * Approximate (numerator/denominator) ~ _value_ with accuracy defined by\p epsilon parameter.
     */
    public static TiffSRational approximateFraction(double value, double epsilon) {
        // This is the same search as TiffRational, but in signed int arithmetic with no unsigned
        // masking.
        int numerator = 1;
        int denominator = 1;
        double fraction = (double) numerator / (double) denominator;

        while (FloatMath.abs(fraction - value) > epsilon) {
            // For a negative value, 1/1 is already above it, so the else branch runs first and
            // makes the numerator negative. Example: -0.5 becomes denominator 2, numerator
            // toInt(-1.0) = -1, giving -1/2.
            if (fraction < value) {
                numerator++;
            } else {
                denominator++;
                // The product is a double here and is converted with toInt.
                numerator = NumberConverter.toInt(value * denominator);
            }

            fraction = (double) numerator / (double) denominator;
        }

        return new TiffSRational(numerator, denominator);
    }

    /**
     * Approximate (numerator/denominator) ~ _value_ with accuracy 1.0E-06
     *
     * @param value The value.
     * @see TiffSRational#approximateFraction(double, double)
     */
    public static TiffSRational approximateFraction(double value) {
        return approximateFraction(value, EPSILON);
    }

    /**
     * Approximate (numerator/denominator) ~ _value_ with accuracy defined by _epsilon_ parameter.
     */
    public static TiffSRational approximateFraction(float value, double epsilon) {
        int numerator = 1;
        int denominator = 1;
        double fraction = (double) numerator / (double) denominator;

        while (FloatMath.abs(fraction - value) > epsilon) {
            if (fraction < value) {
                numerator++;
            } else {
                denominator++;
                // An int operand is promoted to float, so the product is a float and is converted
                // with toIntFromFloat.
                numerator = NumberConverter.toIntFromFloat(value * denominator);
            }

            fraction = (double) numerator / (double) denominator;
        }

        return new TiffSRational(numerator, denominator);
    }

    /**
     * Approximate (numerator/denominator) ~ _value_ with accuracy 1.0E-06
     *
     * @param value The value.
     * @see TiffSRational#approximateFraction(double, double)
     */
    public static TiffSRational approximateFraction(float value) {
        return approximateFraction(value, EPSILON);
    }
    //endregion

    /**
     * The denominator.
     */
    private int denominator = 0;

    //region Public Constructors

    /// Initializes a new instance of the [TiffSRational](#TiffSRational) class.
    public TiffSRational() {
    }

    /**
     * Initializes a new instance of the {@link TiffSRational} class.
     *
     * @param nominator <em>numerator</em> of a rational number
     */
    public TiffSRational(int nominator) {
        this.nominator = nominator;
        this.denominator = 1;
    }

    /**
     * Initializes a new instance of the {@link TiffSRational} class.
     *
     * @param nominator   <em>numerator</em> of a rational number
     * @param denominator <em>denominator</em> of a rational number
     */
    public TiffSRational(int nominator, int denominator) {
        this.nominator = nominator;
        this.denominator = denominator;
    }
    //endregion

    /**
     * The nominator.
     */
    private int nominator = 0;

    /// <summary>
    /// Gets denominator of a rational number.   
    /// </summary>
    /// <value>Denominator of a rational number</value>
    public int getDenominator() {
        // This is 0 for an instance made with the no-argument constructor.
        return this.denominator;
    }

    //region Public Properties

    /// <summary>
    /// Gets nominator of a rational number.   
    /// </summary>
    /// <value>Nominator of a rational number</value>
    public int getNominator() {
        return this.nominator;
    }

    /**
     * Get real value
     *
     * @return real value
     */
    public float getValue() {
        // This is a floating-point division, so a zero denominator yields infinity or NaN and
        // never throws.
        return (float) this.nominator / this.denominator;
    }

    /**
     * Get real value (double precision)
     *
     * @return real value (double precision)
     */
    public double getValueD() {
        // This has the same zero-denominator behaviour as getValue, at double precision.
        return (double) this.nominator / this.denominator;
    }
    //endregion

    /**
     * Converting data into string.
     */
    @Override
    public String toString() {
        return StringConcat.concat(new Object[]{DoubleFormatter.format(this.getValueD(), "F2"), " (", IntFormatter.toString(this.nominator), "/", IntFormatter.toString(this.denominator), Character.valueOf(')')});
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

        if (!(obj instanceof TiffSRational)) {
            return false;
        }

        TiffSRational item = (TiffSRational) obj;
        // This compares the raw fields, so -1/2 and 1/-2 are unequal.
        return item.nominator == this.nominator && item.denominator == this.denominator;
    }

    /**
     * Override object.GetHashCode
     *
     * @return int value
     */
    @Override
    public int hashCode() {
        // Any n/n hashes to 0, for example 3/3.
        return this.nominator ^ this.denominator;
    }
}
