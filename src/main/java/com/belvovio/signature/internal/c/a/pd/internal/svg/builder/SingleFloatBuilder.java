/*
 * Holds exactly one parsed float. A second setValue, or a read before any value is set, raises a
 * DOM syntax error.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svg.builder;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.IBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.parsing.ValueBuilder;

public class SingleFloatBuilder extends ValueBuilder
{
	private Float value = null;

	public SingleFloatBuilder(IBrowsingContext context)
	{
		super(context);
	}

	public void setValue(float value)
	{
		if (this.value != null)
		{
			throw DomExceptions.createSyntaxError();
		}

		this.value = (float)value;
	}

	// Multiplies the value by ten to the given power.
	public void applyExponent(long exponent)
	{
		// Must follow setValue, since the field starts null. For example, 1.5 with exponent 2
		// becomes 150.
		value *= (float) MathHelper.pow(10.0, exponent);
	}

	public void toPercent()
	{
		// Turns a percentage into a fraction, so 50 becomes 0.5. This also must follow setValue.
		value /= 100;
	}

	public Float getValue()
	{
		if (value == null)
		{
			throw DomExceptions.createSyntaxError();
		}

		return value;
	}

	@Override
	public Object getResult()
	{
		return getValue();
	}
}
