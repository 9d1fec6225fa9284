/*
 * A numeric value that returns a fixed double and an empty string. It is visible unless the
 * three-argument constructor passes false.
 */
package com.belvovio.signature.internal.layout5;

final class ConstantValue extends NumericValue3
{
	private double value;
	
	private boolean visible;
	
	ConstantValue(int mode, double value)
	{
		this(mode, value, true);
	}
	
	ConstantValue(int mode, double value, boolean visible)
	{
		super(mode, 0);
		this.value = value;
		this.visible = visible;
	}
	
	@Override final String getStringValue()
	{
		return "";
	}
	
	@Override final double getValue()
	{
		return value;
	}
	
	@Override final boolean isVisible()
	{
		return visible;
	}
}
