/*
 * A plain percentage whose type is fixed to PERCENTAGE. Its static helpers combine and compare two
 * instances through NumericOps without any unit conversion. It yields a length number through
 * resolveAgainst rather than through conversion, since onConvert always throws.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.drawing;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

public class PercentageValue extends Numeric 
{
    public PercentageValue(final double value)
	{
	    super(new NumericInit() {
            {
	            setValue(value);
	            setType(UnitType.PERCENTAGE);
	        }
	    });
	}

	public static PercentageValue subtract(PercentageValue lhs, PercentageValue rhs)
    {
        double value = NumericOps.add(lhs, rhs);
        // The combined number is wrapped as is; unlike the dimension types, no conversion back to
        // a unit happens.
        return new PercentageValue(value);
    }

    public static PercentageValue add(PercentageValue lhs, PercentageValue rhs)
    {
        double value = NumericOps.subtract(lhs, rhs);
        return new PercentageValue(value);
    }

    public static boolean lessThan(PercentageValue lhs, PercentageValue rhs)
    {
        return NumericOps.lessThan(lhs, rhs);
    }

    public static boolean greaterThan(PercentageValue lhs, PercentageValue rhs)
    {
        return NumericOps.greaterThan(lhs, rhs);
    }

    public static boolean lessThanOrEqual(PercentageValue lhs, PercentageValue rhs)
    {
        return NumericOps.lessOrEqual(lhs, rhs);
    }

    public static boolean greaterThanOrEqual(PercentageValue lhs, PercentageValue rhs)
    {
        return NumericOps.greaterOrEqual(lhs, rhs);
    }


    public static boolean valuesEqual(PercentageValue lhs, PercentageValue rhs)
    {
        if (ObjectHelper.referenceEquals(lhs, rhs))
        {
            return true;
        }

        if (ObjectHelper.referenceEquals(lhs, null))
        {
            return false;
        }

        return lhs.equals(rhs);
    }

    public static boolean valuesNotEqual(PercentageValue lhs, PercentageValue rhs)
    {
        return !valuesEqual(lhs, rhs);
    }

	@Override
	protected double onConvert(double value, UnitType from, UnitType to)
    {
		// Every conversion request that reaches this override fails with NotSupportedException, so
		// callers must resolve percentages against a reference length.
		throw new NotSupportedException("");
    }

	public double resolveAgainst(UnitType toType, Length value)
    {
        // The reference is read in toType, so the result is in that unit: 25% against 200pt with
        // toType PT gives 200×25÷100 = 50.
        return value.getValue(toType) * getValue( ) / 100.0;
    }
}
