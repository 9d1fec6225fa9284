/*
 * Defines four constants with values 0 to 3 on BitFlags, all created by this final class through
 * its protected constructors.
 */
package com.belvovio.signature.internal.c.a.a.g.cssenum;

import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;

public final class Clipping extends BitFlags<Clipping>
{
	public static final Clipping ITEM_0 = new Clipping(0);
	public static final Clipping ITEM_1 = new Clipping(1);
	public static final Clipping ITEM_2 = new Clipping(2);
	public static final Clipping ITEM_3 = new Clipping(3);

	/**
	 * Static initialization runs in source order, so the four constants already exist when this
	 * block runs.
	 */
	static
    {	assignStaticNames(Clipping.class);
    }

	protected Clipping()
	{	super();
	}

	protected Clipping(int theValue)
	{	super(theValue);
	}
}
