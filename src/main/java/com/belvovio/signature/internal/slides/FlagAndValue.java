package com.belvovio.signature.internal.slides;

/// <summary>
/// Holds a flag and a number value.
/// </summary>
class FlagAndValue
{
	/// <summary>
	/// Flag, true by default.
	/// </summary>
	private boolean flag = true;

	/// <summary>
	/// Gets the flag.
	/// </summary>
	public final boolean getFlag()
	{
		return flag;
	}

	public final void setFlag(boolean value)
	{
		flag = value;
	}

	/// <summary>
	/// The number value.
	/// </summary>
	private double value;

	/// <summary>
	/// Gets the number value.
	/// </summary>
	public final double getValue()
	{
		// The value stays 0.0 until setValue is called, and the flag starts true.
		return value;
	}

	public final void setValue(double value)
	{
		this.value = value;
	}
}
