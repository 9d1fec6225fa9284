/*
 * Abstract chart element holding a mutable double value and a fixed default; getEffectivePriority
 * returns whatever value the constructor or setValue last stored.
 */
package com.belvovio.signature.internal.slides;

abstract class DoubleProperty extends ChartElement3
{
	public final double getEffectivePriority()
	{
		return value;
	}
	private double value;
	public final void setValue(double value)
	{
		this.value = value;
	}

	private final double defaultValue;
	public final double getDefaultValue()
	{
		return defaultValue;
	}

	protected DoubleProperty(double value, double defaultValue)
	{
		this.value = value;
		this.defaultValue = defaultValue;
	}
}
