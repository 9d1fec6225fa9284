/*
 * Defines two constants, 0 and 1, on BitFlags, with protected constructors inside a final class.
 */
package com.belvovio.signature.internal.c.a.a.g.cssenum;

import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;

public final class Weight extends BitFlags<Weight>
{
	public static final Weight ITEM_0 = new Weight(0);
	public static final Weight ITEM_1 = new Weight(1);

	/**
	 * This follows the constants, so both exist when it runs.
	 */
	static
    {	assignStaticNames(Weight.class);
    }

	protected Weight()
	{	super();
	}

	protected Weight(int theValue)
	{	super(theValue);
	}
}
