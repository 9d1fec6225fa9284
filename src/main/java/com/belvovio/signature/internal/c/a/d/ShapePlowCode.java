/*
 * Holds a plow-code value and its formula record. The value is undefined only when it is
 * Integer.MIN_VALUE and the formula record is also undefined.
 */
package com.belvovio.signature.internal.c.a.d;

/**
 * class Refer to the {@link ShapePlowCodeValue} class for possible values.
 */

public class ShapePlowCode
{
	private int value;
	private UnitFormulaErr ufe;

	public ShapePlowCode(int value)
	{
		setValue(value);
		ufe = new UnitFormulaErr(Integer.MIN_VALUE, "", "");
	}

	boolean isUndefined()
	{
		// Goes through the getters rather than the fields, so an override of getValue or getUfe
		// would change this check.
		return (getValue() == Integer.MIN_VALUE) && getUfe().isUndefined();
	}

	public int getValue()
	{
		return value;
	}

	public void setValue(int v)
	{
		value = v;
	}

	public UnitFormulaErr getUfe()
	{
		return ufe;
	}

	@Override
	public boolean equals(Object obj)
	{
		boolean result = false;
		if (obj instanceof ShapePlowCode)
		{
			ShapePlowCode tmp = (ShapePlowCode) obj;
			result = (value == tmp.getValue()) && ufe.equals(tmp.getUfe());
		}
		return result;
	}

	@Override
	public int hashCode()
	{
		return value;
	}

}
