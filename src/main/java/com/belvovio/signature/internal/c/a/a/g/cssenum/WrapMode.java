/*
 * Defines two constants, 0 and 1, on BitFlags, with a public no-arg constructor for use from other
 * packages.
 */
package com.belvovio.signature.internal.c.a.a.g.cssenum;

import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;

public final class WrapMode extends BitFlags<WrapMode>
{
	public static final WrapMode ITEM_0 = new WrapMode(0);
	public static final WrapMode ITEM_1 = new WrapMode(1);

	/**
	 * Static initialization runs in source order, so both constants are set before this block
	 * executes.
	 */
	static
    {	assignStaticNames(WrapMode.class);
    }

	public WrapMode()
	{	super();
	}

	protected WrapMode(int theValue)
	{	super(theValue);
	}
}
