package com.belvovio.signature.internal.c.a.pd.internal.values;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Represents a measure in stored in raw values.
 */
public class Measure {
    /**
     * Ratio of actual value to the raw value.
     */
    private static final double SCALE = 100000;

    /**
     * Raw value.
     */
    private double rawValue;

    /**
     * Initializes a new instance of the Measure class.
     */
    public Measure() {
    }

    /**
     * Initializes a new instance of the Measure class.
     *
     * @param rawValue The raw value.
     */
    public Measure(double rawValue) {
        this.rawValue = rawValue;
    }

    /**
     * Creates the measure from units value.
     *
     * @param units Value in units.
     * @return Measure instance.
     */
    public static Measure fromUnits(double units) {
        // Raw values are units times SCALE; for example, 1.5 units is stored as 150000.
        return new Measure(units * SCALE);
    }

    /**
     * Determines whether the specified value is equal to this instance.
     *
     * @param other The other value to compare.
     * @return <c>true</c> if the specified value is equal; otherwise <c>false</c>.
     */
    public boolean isEqualTo(Measure other) {
        if (ObjectHelper.referenceEquals(null, other)) {
            return false;
        }

        if (ObjectHelper.referenceEquals(this, other)) {
            return true;
        }

        // Equality is on the raw value, so two measures made from the same units are equal.
        return DoubleParser.equal(other.rawValue, this.rawValue);
    }

    /**
     * Determines whether the specified <see cref="Object" /> is equal to this instance.
     *
     * @param obj The <see cref="Object" /> to compare with this instance.
     */
    @Override
    public boolean equals(Object obj) {
        if (ObjectHelper.referenceEquals(null, obj)) {
            return false;
        }

        if (ObjectHelper.referenceEquals(this, obj)) {
            return true;
        }

        // The type is checked before the cast below, so a foreign object returns false instead of
        // throwing.
        if (ObjectHelper.getType(obj) != TypeConverter.toType(Measure.class)) {
            return false;
        }

        return isEqualTo((Measure) obj);
    }

    /**
     * Returns a hash code for this instance.
     *
     * @return An integer hash code for the value.
     */
    @Override
    public int hashCode() {
        // Uses the same field isEqualTo compares.
        return DoubleParser.hash(rawValue);
    }

    /**
     * Gets the raw value.
     *
     * @return Raw value.
     */
    public double getRawValue() {
        return this.rawValue;
    }

    /**
     * Gets actual value in units.
     *
     * @return Actual value in units.
     */
    public double getValue() {
        // Inverse of fromUnits: raw 150000 gives 1.5 units.
        return this.rawValue / SCALE;
    }
}
