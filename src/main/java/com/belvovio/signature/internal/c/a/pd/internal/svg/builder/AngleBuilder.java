/*
 * Accumulates a parsed angle's number and unit and turns them into an SVGAngle bound to the
 * builder's browsing context. The unit starts at 1 if setUnit is never called.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svg.builder;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.IBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAngle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.parsing.ValueBuilder;

public class AngleBuilder extends ValueBuilder
{
	private float angleValue;

	private int unit = 1;

	public AngleBuilder(IBrowsingContext context)
	{
		super(context);
	}

	public void setValue(float value)
	{
		angleValue = value;
	}

	public void setUnit(int unit)
	{
		this.unit = unit;
	}

	// Multiplies the value by ten to the given power.
	public void applyExponent(long exponent)
	{
		// For example, 1.5 with exponent 2 becomes 150, and with exponent -1 becomes 0.15. The
		// power is computed as a double and narrowed to float.
		angleValue *= (float) MathHelper.pow(10.0, exponent);
	}

	public SVGAngle getAngle()
	{
		return new SVGAngle(getContext(), angleValue, unit);
	}

	@Override
	public Object getResult()
	{
		return getAngle();
	}
}
