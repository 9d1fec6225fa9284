/*
 * Shared state for builders that parse one number with a unit: a float value and an int unit. Both
 * are reset to 0 and 1 by the constructor and by reset.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svg.builder;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.IBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.parsing.ValueBuilder;

public abstract class NumericBuilder<T> extends ValueBuilder<T>
{
	private float floatValue;

	private int intValue;

	protected NumericBuilder(IBrowsingContext context)
	{
		super(context);
		reset();
	}

	protected float getFloatValue()
	{
		return floatValue;
	}

	private void setFloatValue(float value)
	{
		floatValue = value;
	}

	protected int getIntValue()
	{
		return intValue;
	}

	private void setIntValue(int value)
	{
		intValue = value;
	}

	public void setValue(float value)
	{
		// Leaves the unit alone, so a unit from an earlier number persists until reset is called.
		setFloatValue(value);
	}

	public void setUnit(int value)
	{
		setIntValue(value);
	}

	// Multiplies the value by ten to the given power.
	public void applyExponent(long exponent)
	{
		// For example, 3 with exponent 2 becomes 300.
		setFloatValue(getFloatValue() * (float) MathHelper.pow(10.0, exponent));
	}

	public void reset()
	{
		setFloatValue(0);
		setIntValue(1);
	}
}
