package com.belvovio.signature.internal.c.a.pd.internal.html.drawing;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;
import com.belvovio.signature.internal.c.a.pd.internal.pool.HashCodes;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.LongHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Repressent a numeric abstraction.
 */
public abstract class Numeric extends Unit {

    /**
     * The value scaled to the fraction unit times its multiplier. Equality, ordering, hashing and
     * arithmetic use this, never original.
     */
    private final long value;
    /**
     * The value exactly as given, in its own unit. getValue() returns it.
     */
    private final double original;
    private final int hash;

    /**
     * Initializes a new instance of the {@link Numeric} class.
     *
     * @param obj A value object.
     */
    public Numeric(NumericInit obj) {
        super(obj);
        original = obj.getValue();
        // Must run before toScaledLong, because subclasses set state that onConvert needs there,
        // such as Length's resolution.
        initialize(obj);
        Numeric[] toArray = {this};
        value = NumericOps.toScaledLong(original, toArray);

        // Computed once, because the unit type and scaled value do not change after construction.
        hash = HashCodes.combineHash(getUnitType().hashCode(), LongHelper.hash(value));
    }


    /**
     * Gets the value.
     *
     * @return The value.
     */
    public double getValue() {
        return original;
    }

    /**
     * A no-op hook called during construction, before subclass field initializers run.
     */
    public void initialize(UnitInit obj) {
    }

    /**
     * Compare with other numeric
     *
     * @param other other object
     * @return Less than zero – This instance precedes other in the sort order.
     * Zero – This instance occurs in the same position in the sort order as other.
     * Greater than zero – This instance follows other in the sort order.
     */
    public int compareTo(Numeric other) {
        if (ObjectHelper.referenceEquals(null, other)) throw new ArgumentNullException2("other");
        // Values of different categories cannot be ordered, so this throws instead of comparing.
        if ((getUnitType().getCategory() & 0xff) != (other.getUnitType().getCategory() & 0xff))
            throw new ArgumentException3(StringHelper.format("The unit '{0}' is invalid", new Object[]{other}));

        if (value < other.value)
            return -1;
        return value == other.value ? 0 : 1;
    }

    @Override
    public boolean equals(Unit other) {
        Numeric o = TypeConverter.tryCast(other, Numeric.class);
        if (ObjectHelper.referenceEquals(null, o)) {
            return false;
        }
        if (ObjectHelper.referenceEquals(this, o)) {
            return true;
        }
        // Different categories are never equal, even when the scaled numbers match.
        if ((getUnitType().getCategory() & 0xff) != (o.getUnitType().getCategory() & 0xff)) {
            return false;
        }
        return value == o.value;
    }

    @Override
    public int hashCode() {
        return hash;
    }


    /**
     * Creates a string representation of this object.
     *
     * @return A formatted string.
     */
    @Override
    public String toString() {
        return DoubleParser.format(getValue(), DomConstants.INVARIANT_CULTURE);
    }

    protected abstract double onConvert(double value, UnitType fromType, UnitType toType);

    /**
     * Gets the value at a specified unit type.
     *
     * @param unitType A unit type.
     * @return The value at a specified unit type.
     */
    public double getValue(final UnitType unitType) {
        if (ObjectHelper.referenceEquals(null, unitType)) {
            throw new ArgumentNullException2("unitType");
        }
        // Starts from the scaled value, not original, so rounding done at construction carries
        // through. For example, a scaled value of 1500 with multiplier 1000 gives 1.5 in the
        // fraction unit, which is then converted to the target unit.
        return onConvert((double) value / getUnitType().getFraction().getMultiplier(), getUnitType().getFraction(), unitType);
    }

    /**
     * Numeric init object.
     */
    public static class NumericInit extends UnitInit {
        private double auto_Value;

        public double getValue() {
            return auto_Value;
        }

        public void setValue(double value) {
            auto_Value = value;
        }
    }

    /**
     * Numeric operations.
     */
    public static class NumericOps {
        public static long toScaledLong(double originalValue, Numeric[] obj) {
            double scaledDouble = originalValue;

            // values of a unit other than its fraction unit are converted and rounded to three decimals first
            if (UnitType.op_Inequality(obj[0].getUnitType().getFraction(), obj[0].getUnitType())) {
                scaledDouble = MathHelper.round(obj[0].onConvert(originalValue, obj[0].getUnitType(), obj[0].getUnitType().getFraction()), 3, (short) 1);
            }
            // For example, 1.5 with multiplier 1000 becomes 1500.0 before it is turned into a
            // long.
            scaledDouble *= obj[0].getUnitType().getFraction().getMultiplier();
            return TypeConverter.toLong(scaledDouble, 14);
        }

        public static double add(Numeric augend, Numeric addend) {
            // The scaled longs are added, and the result is divided by the augend's multiplier. It
            // is expressed in the augend's fraction unit.
            return (double) (augend.value + addend.value) / augend.getUnitType().getFraction().getMultiplier();
        }

        public static double subtract(Numeric minuend, Numeric subtrahend) {
            // Same as add, but the result can be negative.
            return (double) (minuend.value - subtrahend.value) / minuend.getUnitType().getFraction().getMultiplier();
        }

        public static boolean valueEquals(final Numeric left, final Numeric right) {
            return left.value == right.value;
        }

        public static boolean lessThan(final Numeric left, final Numeric right) {
            return left.value < right.value;
        }

        public static boolean lessOrEqual(final Numeric left, final Numeric right) {
            return left.value <= right.value;
        }

        public static boolean greaterThan(final Numeric left, final Numeric right) {
            return left.value > right.value;
        }

        public static boolean greaterOrEqual(final Numeric left, final Numeric right) {
            return left.value >= right.value;
        }

    }
}
