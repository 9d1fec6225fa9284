/*
 * Datatype whose value facet is one RangeValidator over the full Decimal2 range, with a maximum
 * length of 42.
 */
package com.belvovio.signature.internal.c.a.b.internal.values;

import com.belvovio.signature.internal.arrayutil.Decimal2;

public class TypeDescriptor extends DatatypeBase
{
	/**
	 * Built once when the class loads and returned by every getTypeInfo call on every instance.
	 */
	private static final ValueFacet typeDescriptor = new RangeValidator(Decimal2.MIN_VALUE.copy(), Decimal2.MAX_VALUE.copy());
	
	@Override
	public ValueFacet getTypeInfo()
	{
		return typeDescriptor;
	}
	
	@Override
	public int getMaxLength()
	{
		return 42;
	}
}
