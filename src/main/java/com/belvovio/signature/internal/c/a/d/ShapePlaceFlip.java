/*
 * Holds a placement-flip value and its formula record. The value is undefined only when it is
 * ShapePlaceFlipValue.UNDEFINED and the formula record is also undefined.
 */
package com.belvovio.signature.internal.c.a.d;

/**
 * class Please refer to the documentation of {@link ShapePlaceFlipValue} for
 * possible values.
 */

public class ShapePlaceFlip
{
	private int value;
	private UnitFormulaErr ufe;

	public ShapePlaceFlip(int value)
	{
		this.value = value;
		ufe = new UnitFormulaErr(ShapePlaceFlipValue.UNDEFINED, "", "");
	}

	boolean isUndefined()
	{
		return (value == ShapePlaceFlipValue.UNDEFINED) && ufe.isUndefined();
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
		if (obj instanceof ShapePlaceFlip)
		{
			ShapePlaceFlip tmp = (ShapePlaceFlip) obj;
			// Both parts must match for equality, while the hash comes from the value alone, which
			// is consistent because equal objects share it.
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
