/*
 * Holds a placement-style value and its formula record. Unlike the other codes, the value's
 * undefined sentinel is ShapePlaceStyleValue.UNDEFINED (28), while the formula record starts with
 * Integer.MIN_VALUE.
 */
package com.belvovio.signature.internal.c.a.d;

/**
 * class Refer to the {@link ShapePlaceStyleValue} class for possible values.
 */

public class ShapePlaceStyle
{
	private int value;
	private UnitFormulaErr ufe;

	public ShapePlaceStyle(int value)
	{
		this.value = value;
		ufe = new UnitFormulaErr(Integer.MIN_VALUE, "", "");
	}

	boolean isUndefined()
	{
		return (value == ShapePlaceStyleValue.UNDEFINED) && ufe.isUndefined();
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
		if (obj instanceof ShapePlaceStyle)
		{
			ShapePlaceStyle tmp = (ShapePlaceStyle) obj;
			// Equality needs both value and formula record; the hash uses the value only, so equal
			// objects hash alike.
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
