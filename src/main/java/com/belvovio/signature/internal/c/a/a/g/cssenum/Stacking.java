/*
 * Defines four constants with values 0 to 3 on BitFlags, created only by this final class through
 * its protected constructors.
 */
package com.belvovio.signature.internal.c.a.a.g.cssenum;

import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;

public final class Stacking extends BitFlags<Stacking>
{
	public static final Stacking ITEM_0 = new Stacking(0);
	public static final Stacking ITEM_1 = new Stacking(1);
	public static final Stacking ITEM_2 = new Stacking(2);
	public static final Stacking ITEM_3 = new Stacking(3);

	/**
	 * This must follow the four fields, because static code runs in textual order.
	 */
	static
    {	assignStaticNames(Stacking.class);
    }

	protected Stacking()
	{	super();
	}

	protected Stacking(int theValue)
	{	super(theValue);
	}
}
