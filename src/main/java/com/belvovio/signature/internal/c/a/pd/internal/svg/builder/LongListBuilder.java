/*
 * Collects parsed integer values as Longs in arrival order, keeping duplicates, and returns that
 * list as the parse result.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svg.builder;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.IBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.parsing.ValueBuilder;

public class LongListBuilder extends ValueBuilder
{
	private GenericList<Long> values = new GenericList<Long>();

	public LongListBuilder(IBrowsingContext context)
	{
		super(context);
	}

	public void addValue(long value)
	{
		values.addItem(value);
	}

	public IGenericList<Long> getValues()
	{
		// Hands out the builder's own list, not a copy, so values added afterwards appear in a
		// list the caller already holds.
		return values;
	}

	@Override
	public Object getResult()
	{
		return getValues();
	}
}
