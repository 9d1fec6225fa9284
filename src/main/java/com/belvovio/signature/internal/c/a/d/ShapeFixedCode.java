/*
 * Wraps an integer flag value together with a formula record for a shape. It counts as undefined
 * only when the value equals ShapeFixedCodeValue.UNDEFINED and the formula record is undefined as
 * well.
 */
package com.belvovio.signature.internal.c.a.d;

public class ShapeFixedCode
{
	private int value;
	private UnitFormulaErr ufe;

	public ShapeFixedCode(int value)
	{
		this.value = value;
		ufe = new UnitFormulaErr(ShapeFixedCodeValue.UNDEFINED, "", "");
	}

	boolean isUndefined()
	{
		return (value == ShapeFixedCodeValue.UNDEFINED) && ufe.isUndefined();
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
		if (obj instanceof ShapeFixedCode)
		{
			ShapeFixedCode tmp = (ShapeFixedCode) obj;
			// Equality needs both the value and the formula record to match; hashCode uses only
			// the value, which equal objects share.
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
