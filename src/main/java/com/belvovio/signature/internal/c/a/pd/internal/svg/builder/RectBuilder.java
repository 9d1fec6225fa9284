/*
 * Collects the four numbers of an SVG rectangle (x, y, width and height) and builds an SVGRect. A
 * fifth number or a negative size raises a DOM syntax error.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svg.builder;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.IBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGRect;
import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.parsing.ValueBuilder;

public class RectBuilder extends ValueBuilder
{
	private final GenericList<Float> values = new GenericList<Float>();

	public RectBuilder(IBrowsingContext context)
	{
		super(context);
	}

	public void addValue(float value)
	{
		// Rejects a fifth number before storing it, so the list never exceeds four entries.
		if (values.size() == 4)
		{
			throw DomExceptions.createSyntaxError();
		}

		values.addItem(value);
	}

	// Multiplies the last value by ten to the given power.
	public void scaleLastValue(long exponent)
	{
		values.set_Item(values.size() - 1, values.get_Item(values.size() - 1).floatValue() * (float) MathHelper.pow(10.0, exponent));
	}

	public SVGRect getRect()
	{
		// Reads all four slots, so four values must have been added. A width or height of zero
		// passes, but "0 0 -1 10" is rejected.
		if (values.get_Item(2) < 0 || values.get_Item(3) < 0)
		{
			throw DomExceptions.createSyntaxError();
		}
		return new SVGRect(values.get_Item(0), values.get_Item(1), values.get_Item(2), values.get_Item(3));
	}

	@Override
	public Object getResult()
	{
		return getRect();
	}
}
