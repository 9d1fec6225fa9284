package com.belvovio.signature.internal.c.a.pd.internal.values;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.UnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Represents a percentage.
 */
public class Percent {
    /**
     * The inner value.
     */
    private int value;

    /**
     * Initializes a new instance of the Percent class.
     */
    public Percent() {
    }

    /**
     * Initializes a new instance of the Percent class.
     *
     * @param inInnerValue Percent value.
     */
    public Percent(int inInnerValue) {
        // Stored as a whole percent; 25 means 25%, and the default constructor leaves 0.
        this.value = inInnerValue;
    }

    /**
     * Determines whether the specified value is equal to this instance.
     *
     * @param other The other value to compare.
     * @return <c>true</c> if the specified value is equal; otherwise <c>false</c>.
     */
    public boolean isEqualTo(Percent other) {
        if (ObjectHelper.referenceEquals(null, other)) {
            return false;
        }

        if (ObjectHelper.referenceEquals(this, other)) {
            return true;
        }

        // Only the int value counts, so equality is exact with no tolerance.
        return other.value == this.value;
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

        if (ObjectHelper.getType(obj) != TypeConverter.toType(Percent.class)) {
            return false;
        }

        return isEqualTo((Percent) obj);
    }

    /**
     * Returns a hash code for this instance.
     *
     * @return An integer hash code for the value.
     */
    @Override
    public int hashCode() {
        // The value itself serves as the hash, consistent with isEqualTo.
        return value;
    }

    /**
     * Gets the internal value.
     *
     * @return The value.
     */
    public int getValue() {
        return this.value;
    }

    /**
     * Gets percentage fraction of the value.
     *
     * @return Value fraction.
     */
    public double getFraction() {
        // Divides by a double literal so the division is not integer division: 25 gives 0.25 and 7
        // gives 0.07, not 0.
        return this.value / 100D;
    }

    /**
     * Convert percent to fraction in EMU representation ..
     *
     * @return Rounded value.
     */
    public double getRounded() {
        return UnitConverter.pointsToEmu(this.getFraction());
    }
}
