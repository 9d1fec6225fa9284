package com.belvovio.signature.internal.imaging.core.engine.internal.quantizer;

/**
 * Mutable box for one int value.
 */
class IntHolder
{
	public IntHolder(int value)
	{
		setValue(value);
	}

	/* the integer to be wrapped */
	private int value;

	/** 
	 the integer to be wrapped
	 
	*/
	public final int getValue()
	{
		return value;
	}
	public final void setValue(int value)
	{
		this.value = value;
	}
}
