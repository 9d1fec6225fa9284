package com.belvovio.signature.internal.c.a.pd.internal.html.drawing;

import com.belvovio.signature.internal.c.a.pd.internal.converters.ResolutionConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

/**
 * Represents a resolution.
 */
public class Resolution extends Dimension {
    /**
     * One converter instance is shared by every Resolution and every thread, unlike Length's
     * per-thread converter.
     */
    private final static ResolutionConverter converter = new ResolutionConverter();

    /**
     * Initializes a new instance of the {@link Resolution} structure.
     *
     * @param value    A value.
     * @param unitType Type of a unit.
     */
    public Resolution(final double value, final UnitType unitType) {
        super(value, unitType);
    }

    /**
     * A bare number is interpreted as dots per inch.
     */
    public static Resolution to_Resolution(double value) {
        return fromDotsPerInch(value);
    }

    /**
     * The float overload behaves the same way, with the number taken as dots per inch.
     */
    public static Resolution to_Resolution(float value) {
        return fromDotsPerInch(value);
    }

    /**
     * Adds a {@link Dimension} to a {@link Numeric} value.
     *
     * @param augend An augend.
     * @param addend An addend.
     *
     * @return The result of the addition.
     */
    public static Resolution op_Addition(final Resolution augend, final Resolution addend) {
        // The sum comes back in the augend's fraction unit and is converted to the augend's unit.
        // The result always carries that unit type.
        return new Resolution(converter.convert(NumericOps.add(augend, addend), augend.getUnitType().getFraction(), augend.getUnitType()), augend.getUnitType());
    }

    /**
     * Subtracts a {@link Dimension} to a {@link Numeric} value.
     *
     * @param minuend    A minuend.
     * @param subtrahend A subtrahend.
     *
     * @return The result of the subtraction.
     */
    public static Resolution op_Subtraction(final Resolution minuend, final Resolution subtrahend) {
        // The difference is re-expressed in the minuend's unit. Negative results are not clamped.
        return new Resolution(converter.convert(NumericOps.subtract(minuend, subtrahend), minuend.getUnitType().getFraction(), minuend.getUnitType()), minuend.getUnitType());
    }

    /**
     * A comparison of 'less than' for two instances of Unit.
     *
     * @param left  A left operand.
     * @param right A right operand.
     *
     * @return The result of the 'less than' comparison.
     */
    public static boolean op_LessThan(Resolution left, Resolution right) {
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
    public static boolean op_GreaterThan(Resolution left, Resolution right) {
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
    public static boolean op_LessThanOrEqual(Resolution left, Resolution right) {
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
    public static boolean op_GreaterThanOrEqual(Resolution left, Resolution right) {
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
    public static boolean op_Equality(Resolution left, Resolution right) {
        // Also true when both operands are null.
        if (ObjectHelper.referenceEquals(left, right)) return true;
        // Only left can be null here. A null right is passed on to equals.
        if (ObjectHelper.referenceEquals(left, null)) return false;

        // This binds to Numeric.equals(Unit): the categories must match and the scaled values must
        // be identical, while the unit types may differ.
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
    public static boolean op_Inequality(Resolution left, Resolution right) {
        return !op_Equality(left, right);
    }

    @Override
    protected double onConvert(double value, UnitType fromType, UnitType toType) {
        // Also called from the Numeric constructor during scaling, so it uses only the static
        // converter.
        return converter.convert(value, fromType, toType);
    }
}
