/*
 * Represents a duration as a Dimension that holds a number and a time unit, with static helpers
 * that stand in for addition, subtraction, comparison and equality operators. Addition and
 * subtraction take a double from Numeric.NumericOps, convert it from the left operand's fraction
 * unit back to that operand's unit through a shared TimeConverter, and return a new Time in the
 * left operand's unit. Comparisons delegate directly to NumericOps, and onConvert routes unit
 * conversion through the same converter.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.drawing;

import com.belvovio.signature.internal.c.a.pd.internal.converters.TimeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

/**
 * Time value.
 */
public class Time extends Dimension {

    /**
     * One converter shared by the static helpers and by onConvert.
     */
    private static final TimeConverter converter = new TimeConverter();

    /**
     * Initializes a new instance of the Time class.
     *
     * @param value Value.
     * @param type  Unit type.
     */
    public Time(double value, UnitType type) {
        super(value, type);
    }

    public static Time op_Addition(Time a, Time b) {
        double sum = Numeric.NumericOps.add(a, b);
        // For seconds the fraction is MS, so the sum is converted from milliseconds to seconds.
        // For milliseconds both units are MS. Unlike IntegerNumeric, no rounding is applied.
        double value = converter.convert(sum, a.getUnitType().getFraction(), a.getUnitType());
        return new Time(value, a.getUnitType());
    }

    /**
     * Same steps as addition; the local named sum holds the difference.
     */
    public static Time op_Subtraction(Time a, Time b) {
        double sum = Numeric.NumericOps.subtract(a, b);
        double value = converter.convert(sum, a.getUnitType().getFraction(), a.getUnitType());
        return new Time(value, a.getUnitType());
    }

    public static boolean op_LessThan(Time a, Time b) {
        return Numeric.NumericOps.lessThan(a, b);
    }

    public static boolean op_GreaterThan(Time a, Time b) {
        return Numeric.NumericOps.greaterThan(a, b);
    }

    public static boolean op_LessThanOrEqual(Time a, Time b) {
        return Numeric.NumericOps.lessOrEqual(a, b);
    }

    public static boolean op_GreaterThanOrEqual(Time a, Time b) {
        return Numeric.NumericOps.greaterOrEqual(a, b);
    }

    public static boolean op_Equality(Time a, Time b) {
        // Both null gives true. A null left side with a non-null right side gives false without
        // calling equals on null.
        if (ObjectHelper.referenceEquals(a, b))
            return true;

        if (ObjectHelper.referenceEquals(a, null))
            return false;

        return a.equals(b);
    }

    public static boolean op_Inequality(Time a, Time b) {
        return !op_Equality(a, b);
    }

    @Override
    protected double onConvert(double value, UnitType source, UnitType target) {
        return converter.convert(value, source, target);
    }
}
