/*
 * Pairs a walk preference integer with a UnitFormulaErr that starts unset; equality compares both
 * parts, while hashing uses only the integer.
 */
package com.belvovio.signature.internal.c.a.d;

public class WalkPreference
{
	private int value;
	private UnitFormulaErr ufe;
	
	public WalkPreference(int value)
	{
		this.value = value;
		this.ufe = new UnitFormulaErr(-2147483648, "", "");
	}
	
	boolean isDefault()
	{
		// Default only when the value is Integer.MIN_VALUE, the unset marker, and the
		// UnitFormulaErr is default too.
		return value == (int)-2147483648 && ufe.isDefault();
	}
	
	public int getValue()
	{
		return value;
	}
	
	public void setValue(int value)
	{
		this.value = value;
	}
	
	public UnitFormulaErr getUfe()
	{
		return ufe;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if (obj instanceof WalkPreference)
		{
			WalkPreference another = (WalkPreference)((obj instanceof WalkPreference) ? obj : null);
			return value == another.getValue() && ufe.equals(another.getUfe());
		}
		return false;
	}
	
	@Override
	public int hashCode()
	{
		return value;
	}


}
