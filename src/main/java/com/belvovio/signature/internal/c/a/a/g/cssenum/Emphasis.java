/*
 * Defines four constants with values 0 to 3 on BitFlags, created only by this final class through
 * its protected constructors.
 */
package com.belvovio.signature.internal.c.a.a.g.cssenum;

import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;

public final class Emphasis extends BitFlags<Emphasis>
{
	public static final Emphasis ITEM_0 = new Emphasis(0);
	public static final Emphasis ITEM_1 = new Emphasis(1);
	public static final Emphasis ITEM_2 = new Emphasis(2);
	public static final Emphasis ITEM_3 = new Emphasis(3);

	/**
	 * Static initialization runs top to bottom, so the four constants are set when this block
	 * executes.
	 */
	static
    {	assignStaticNames(Emphasis.class);
    }

	protected Emphasis()
	{	super();
	}

	protected Emphasis(int theValue)
	{	super(theValue);
	}
}
