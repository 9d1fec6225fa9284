/*
 * Defines two constants, 0 and 1, on BitFlags, and exposes a public no-arg constructor to other
 * packages.
 */
package com.belvovio.signature.internal.c.a.a.g.cssenum;

import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;

public final class FillRule extends BitFlags<FillRule>
{
	public static final FillRule ITEM_0 = new FillRule(0);
	public static final FillRule ITEM_1 = new FillRule(1);

	/**
	 * This must follow the constants, which are assigned in source order.
	 */
	static
    {	assignStaticNames(FillRule.class);
    }

	public FillRule()
	{	super();
	}

	protected FillRule(int theValue)
	{	super(theValue);
	}
}
