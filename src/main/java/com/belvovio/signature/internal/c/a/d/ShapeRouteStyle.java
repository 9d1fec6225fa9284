/*
 * Holds a route-style value and its formula record. It counts as undefined only when the value is
 * Integer.MIN_VALUE and the formula record reports undefined too.
 */
package com.belvovio.signature.internal.c.a.d;

/**
 * class Refer to the {@link ShapeRouteStyleValue} class for possible values.
 */

public class ShapeRouteStyle
{
	private int value;
	private UnitFormulaErr ufe;

	public ShapeRouteStyle(int value)
	{
		this.value = value;
		ufe = new UnitFormulaErr(Integer.MIN_VALUE, "", "");
	}

	boolean isUndefined()
	{
		return (value == Integer.MIN_VALUE) && ufe.isUndefined();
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
		if (obj instanceof ShapeRouteStyle)
		{
			ShapeRouteStyle tmp = (ShapeRouteStyle) obj;
			// Equality compares value and formula record, while the hash uses the value alone,
			// which equal objects share.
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
