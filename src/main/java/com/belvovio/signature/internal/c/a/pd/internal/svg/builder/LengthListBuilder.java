/*
 * Builds a list of SVG lengths from a stream of numbers and units. Each length is stored only when
 * the next number starts or when the result is read.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svg.builder;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.IBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGLength;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public class LengthListBuilder extends NumericBuilder
{
	private final GenericList<SVGLength> lengths = new GenericList<SVGLength>();

	// Set once a value has been started that is not yet stored as a length.
	private boolean pending;

	public LengthListBuilder(IBrowsingContext context)
	{
		super(context);
	}

	@Override
	public void setValue(float value)
	{
		// A unit set after a number belongs to that number. For example, setValue(5), setUnit(u),
		// setValue(2) stores a length of 5 with unit u, then reset returns the unit to 1 for the
		// 2.
		if (pending)
		{
			lengths.addItem(new SVGLength(getContext(), getFloatValue(), getIntValue()));
			reset();
		}
		else
		{
			pending = true;
		}
		super.setValue(value);
	}

	public GenericList<SVGLength> getLengths()
	{
		if (pending)
		{
			lengths.addItem(new SVGLength(getContext(), getFloatValue(), getIntValue()));
		}
		return lengths;
	}

	@Override
	public Object getResult()
	{
		return getLengths();
	}
}
