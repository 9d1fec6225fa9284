/*
 * Collects parsed numbers as SVGNumber objects in arrival order and returns the live list as the
 * parse result. An exponent read after a number is applied to the most recent entry.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svg.builder;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.IBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGNumber;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.parsing.ValueBuilder;

public class NumberListBuilder extends ValueBuilder
{
	private final GenericList<SVGNumber> values = new GenericList<SVGNumber>();

	public NumberListBuilder(IBrowsingContext context)
	{
		super(context);
	}

	public void addValue(float value)
	{
		values.addItem(new SVGNumber(value));
	}

	// Multiplies the last value by ten to the given power.
	public void scaleLastValue(long exponent)
	{
		// Needs at least one value already added, since it updates the last SVGNumber in place.
		// For example, 2.5 with exponent -1 becomes 0.25.
		values.get_Item(values.size() - 1).setValue(
				values.get_Item(values.size() - 1).getValue() * (float) MathHelper.pow(10.0, exponent));
	}

	public GenericList<SVGNumber> getValues()
	{
		return values;
	}

	@Override
	public Object getResult()
	{
		return getValues();
	}
}
