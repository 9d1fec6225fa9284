package com.belvovio.signature.internal.c.a.pd.internal.html.drawing;

import com.belvovio.signature.internal.c.a.pd.internal.converters.AngleConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

/**
 * Represents an angle.
 */
public class Angle extends Dimension {
    /**
     * One converter instance is shared by every Angle and every thread. Length, by contrast, keeps
     * one converter per thread.
     */
    private final static AngleConverter converter = new AngleConverter();

    /**
     * Initializes a new instance of the {@link Angle} structure.
     *
     * @param value    A value.
     * @param unitType Type of a unit.
     */
    public Angle(final double value, final UnitType unitType) {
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
    public static Angle op_Addition(final Angle augend, final Angle addend) {
        // NumericOps.add returns the sum in the augend's fraction unit. It is converted back here,
        // so the result always carries the augend's unit type, whatever unit the addend used.
        return new Angle(converter.convert(NumericOps.add(augend, addend), augend.getUnitType().getFraction(), augend.getUnitType()), augend.getUnitType());
    }

    /**
     * Subtracts a {@link Dimension} to a {@link Numeric} value.
     *
     * @param minuend    A minuend.
     * @param subtrahend A subtrahend.
     *
     * @return The result of the subtraction.
     */
    public static Angle op_Subtraction(final Angle minuend, final Angle subtrahend) {
        // The difference also comes back in the fraction unit and is re-expressed in the minuend's
        // unit. Negative results are kept as they are.
        return new Angle(converter.convert(NumericOps.subtract(minuend, subtrahend), minuend.getUnitType().getFraction(), minuend.getUnitType()), minuend.getUnitType());
    }

    /**
     * A comparison of 'less than' for two instances of Unit.
     *
     * @param left  A left operand.
     * @param right A right operand.
     *
     * @return The result of the 'less than' comparison.
     */
    public static boolean op_LessThan(Angle left, Angle right) {
        // Compares the stored scaled longs directly. Unlike compareTo, this makes no unit category
        // check.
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
    public static boolean op_GreaterThan(Angle left, Angle right) {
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
    public static boolean op_LessThanOrEqual(Angle left, Angle right) {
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
    public static boolean op_GreaterThanOrEqual(Angle left, Angle right) {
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
    public static boolean op_Equality(Angle left, Angle right) {
        // Also covers both operands being null, which counts as equal.
        if (ObjectHelper.referenceEquals(left, right)) return true;
        // Only left can be null at this point. A null right is passed on to equals.
        if (ObjectHelper.referenceEquals(left, null)) return false;

        // This binds to Numeric.equals(Unit): the unit categories must match and the scaled values
        // must be identical, while the exact unit types may differ.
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
    public static boolean op_Inequality(Angle left, Angle right) {
        return !op_Equality(left, right);
    }

    @Override
    protected double onConvert(double value, UnitType fromType, UnitType toType) {
        // The Numeric constructor calls this before Angle's own constructor body runs, so it
        // relies only on the static converter.
        return converter.convert(value, fromType, toType);
    }
}
