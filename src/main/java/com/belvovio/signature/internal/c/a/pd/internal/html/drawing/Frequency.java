package com.belvovio.signature.internal.c.a.pd.internal.html.drawing;

import com.belvovio.signature.internal.c.a.pd.internal.converters.FrequencyConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

/**
 * Represents a frequency.
 */
public class Frequency extends Dimension {
    /**
     * One converter instance is shared by every Frequency and every thread, unlike Length's
     * per-thread converter.
     */
    private final static FrequencyConverter converter = new FrequencyConverter();

    /**
     * Initializes a new instance of the {@link Frequency} structure.
     *
     * @param value    A value.
     * @param unitType Type of a unit.
     */
    public Frequency(final double value, final UnitType unitType) {
        super(value, unitType);
    }

    /**
     * Adds a {@link Dimension} to a {@link Numeric} value.
     *
     * @param augend An augend.
     * @param addend An addend.
     *
     * @return The result of the addition.
     */
    public static Frequency op_Addition(final Frequency augend, final Frequency addend) {
        // The sum comes back in the augend's fraction unit and is converted back to the augend's
        // unit. The result always takes the augend's unit type.
        return new Frequency(converter.convert(NumericOps.add(augend, addend), augend.getUnitType().getFraction(), augend.getUnitType()), augend.getUnitType());
    }

    /**
     * Subtracts a {@link Dimension} to a {@link Numeric} value.
     *
     * @param minuend    A minuend.
     * @param subtrahend A subtrahend.
     *
     * @return The result of the subtraction.
     */
    public static Frequency op_Subtraction(final Frequency minuend, final Frequency subtrahend) {
        // The difference is re-expressed in the minuend's unit. Negative results are kept, with no
        // clamping as there is in Length.
        return new Frequency(converter.convert(NumericOps.subtract(minuend, subtrahend), minuend.getUnitType().getFraction(), minuend.getUnitType()), minuend.getUnitType());
    }

    /**
     * A comparison of 'less than' for two instances of Unit.
     *
     * @param left  A left operand.
     * @param right A right operand.
     *
     * @return The result of the 'less than' comparison.
     */
    public static boolean op_LessThan(Frequency left, Frequency right) {
        // Compares the scaled longs directly, without compareTo's category check.
        return NumericOps.lessThan(left, right);
    }

    /**
     * A comparison of 'greater than' for two instances of Unit.
     *
     * @param left  A left operand.
     * @param right A right operand.
     *
     * @return The result of the 'greater than' comparison.
     */
    public static boolean op_GreaterThan(Frequency left, Frequency right) {
        return NumericOps.greaterThan(left, right);
    }

    /**
     * A comparison of 'less than or equal' for two instances of Unit.
     *
     * @param left  A left operand.
     * @param right A right operand.
     *
     * @return The result of the 'less than or equal' comparison.
     */
    public static boolean op_LessThanOrEqual(Frequency left, Frequency right) {
        return NumericOps.lessOrEqual(left, right);
    }

    /**
     * A comparison of 'greater than or equal' for two instances of Unit.
     *
     * @param left  A left operand.
     * @param right A right operand.
     *
     * @return The result of the 'greater than or equal' comparison.
     */
    public static boolean op_GreaterThanOrEqual(Frequency left, Frequency right) {
        return NumericOps.greaterOrEqual(left, right);
    }

    /**
     * A comparison of equality for two instances of Unit.
     *
     * @param left  A left operand.
     * @param right A right operand.
     *
     * @return The result of the equality comparison.
     */
    public static boolean op_Equality(Frequency left, Frequency right) {
        // Also true when both operands are null.
        if (ObjectHelper.referenceEquals(left, right)) return true;
        // Only left can be null here. A null right is passed on to equals.
        if (ObjectHelper.referenceEquals(left, null)) return false;

        // This binds to Numeric.equals(Unit): the categories must match and the scaled values must
        // be identical, even if the unit types differ.
        return left.equals(right);
    }

    /**
     * A comparison of inequality for two instances of Unit.
     *
     * @param left  A left operand.
     * @param right A right operand.
     *
     * @return The result of the inequality comparison.
     */
    public static boolean op_Inequality(Frequency left, Frequency right) {
        return !op_Equality(left, right);
    }

    @Override
    protected double onConvert(double value, UnitType fromType, UnitType toType) {
        // Also called from the Numeric constructor while scaling, so it depends only on the static
        // converter.
        return converter.convert(value, fromType, toType);
    }
}
