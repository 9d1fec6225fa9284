/*
 * Collects parsed floats in the order they arrive, keeping duplicates, and returns them as the
 * parse result.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svg.builder;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.IBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.parsing.ValueBuilder;

public class FloatListBuilder extends ValueBuilder
{
	private GenericList<Float> values = new GenericList<Float>();

	public FloatListBuilder(IBrowsingContext context)
	{
		super(context);
	}

	public void addValue(float value)
	{
		values.addItem(value);
	}

	public IGenericList<Float> getValues()
	{
		// Returns the builder's own list rather than a copy, so later addValue calls show up in a
		// list already handed out.
		return values;
	}

	@Override
	public Object getResult()
	{
		return getValues();
	}
}
