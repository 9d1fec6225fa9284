/*
 * Wraps an int as a Numeric whose unit type is fixed to UnitType.INTEGER and supplies static
 * helpers that stand in for arithmetic, comparison and equality operators. Addition and
 * subtraction take a double from Numeric.NumericOps, convert it from the left operand's fraction
 * unit back to its own unit through a shared NumberConverter, then round it to an int for a new
 * instance. Comparisons pass straight to NumericOps. The equality helpers settle null and
 * same-instance cases before calling equals. Base-class unit conversion uses the same converter.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.drawing;

import com.belvovio.signature.internal.c.a.pd.internal.converters.NumberConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Integer type.
 */
public class IntegerNumeric extends Numeric {

    /**
     * One converter shared by all instances and by the static arithmetic helpers below.
     */
    private static final NumberConverter unitConverter = new NumberConverter();

    /**
     * Initializes a new instance of the CSS IntegerNumeric class.
     *
     * @param value Value.
     */
    public IntegerNumeric(final int value) {
        // Double-brace initialization: an anonymous NumericInit subclass sets the value and fixes
        // the unit type to INTEGER before the base constructor receives it, so every
        // IntegerNumeric built here carries UnitType.INTEGER.
        super(new Numeric.NumericInit() {{
            setValue(value);
            setType(UnitType.INTEGER);
        }});
    }

    public static IntegerNumeric add(IntegerNumeric a, IntegerNumeric b) {
        double sum = Numeric.NumericOps.add(a, b);
        // INTEGER is built with no fraction, so its fraction is INTEGER itself and this conversion
        // goes from INTEGER to INTEGER. The same holds in the other three arithmetic helpers.
        double value = unitConverter.convert(sum, a.getUnitType().getFraction(), a.getUnitType());
        // The double result becomes an int through TypeConverter.round with the argument 14, and
        // then a new instance is made. Neither operand is changed.
        return new IntegerNumeric(TypeConverter.round(value, 14));
    }

    /**
     * The RealValue overloads follow the same path, and the result is always an IntegerNumeric,
     * never a RealValue.
     */
    public static IntegerNumeric add(IntegerNumeric a, RealValue b) {
        double sum = Numeric.NumericOps.add(a, b);
        double value = unitConverter.convert(sum, a.getUnitType().getFraction(), a.getUnitType());
        return new IntegerNumeric(TypeConverter.round(value, 14));
    }

    public static IntegerNumeric subtract(IntegerNumeric a, IntegerNumeric b) {
        // Same steps as add, using NumericOps.subtract; the local keeps the name sum but holds the
        // difference.
        double sum = Numeric.NumericOps.subtract(a, b);
        double value = unitConverter.convert(sum, a.getUnitType().getFraction(), a.getUnitType());
        return new IntegerNumeric(TypeConverter.round(value, 14));
    }

    public static IntegerNumeric subtract(IntegerNumeric a, RealValue b) {
        double sum = Numeric.NumericOps.subtract(a, b);
        double value = unitConverter.convert(sum, a.getUnitType().getFraction(), a.getUnitType());
        return new IntegerNumeric(TypeConverter.round(value, 14));
    }

    public static boolean lessThan(IntegerNumeric a, IntegerNumeric b) {
        return Numeric.NumericOps.lessThan(a, b);
    }

    public static boolean lessThan(IntegerNumeric a, RealValue b) {
        return Numeric.NumericOps.lessThan(a, b);
    }

    public static boolean greaterThan(IntegerNumeric a, IntegerNumeric b) {
        return Numeric.NumericOps.greaterThan(a, b);
    }

    public static boolean greaterThan(IntegerNumeric a, RealValue b) {
        return Numeric.NumericOps.greaterThan(a, b);
    }

    public static boolean lessThanOrEqual(IntegerNumeric a, IntegerNumeric b) {
        return Numeric.NumericOps.lessOrEqual(a, b);
    }

    public static boolean lessThanOrEqual(IntegerNumeric a, RealValue b) {
        return Numeric.NumericOps.lessOrEqual(a, b);
    }

    public static boolean greaterThanOrEqual(IntegerNumeric a, IntegerNumeric b) {
        return Numeric.NumericOps.greaterOrEqual(a, b);
    }

    public static boolean greaterThanOrEqual(IntegerNumeric a, RealValue b) {
        return Numeric.NumericOps.greaterOrEqual(a, b);
    }

    public static boolean equality(IntegerNumeric a, IntegerNumeric b) {
        // The reference check returns true when both arguments are null. A null left side with a
        // non-null right side returns false before equals would be called on it.
        if (ObjectHelper.referenceEquals(a, b)) {
            return true;
        }

        if (ObjectHelper.referenceEquals(a, null)) {
            return false;
        }

        return a.equals(b);
    }

    public static boolean equality(IntegerNumeric a, RealValue b) {
        // The operands have different static types here, so the same-instance shortcut reduces to
        // both being null.
        if (ObjectHelper.referenceEquals(a, null) && ObjectHelper.referenceEquals(b, null)) {
            return true;
        }

        if (ObjectHelper.referenceEquals(a, null)) {
            return false;
        }

        return a.equals(b);
    }

    public static boolean inequality(IntegerNumeric a, IntegerNumeric b) {
        return !equality(a, b);
    }

    public static boolean inequality(IntegerNumeric a, RealValue b) {
        return !equality(a, b);
    }

    @Override
    protected double onConvert(double value, UnitType source, UnitType target) {
        return unitConverter.convert(value, source, target);
    }

    public int toInt() {
        // Rounds the stored double with the same TypeConverter.round call used by the arithmetic
        // helpers.
        return TypeConverter.round(super.getValue(), 14);
    }
}
