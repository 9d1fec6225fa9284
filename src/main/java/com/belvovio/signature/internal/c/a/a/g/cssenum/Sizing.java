/*
 * Defines four constants, values 0 to 3, on BitFlags, with a public no-arg constructor for other
 * packages.
 */
package com.belvovio.signature.internal.c.a.a.g.cssenum;

import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;

public final class Sizing extends BitFlags<Sizing>
{
	public static final Sizing ITEM_0 = new Sizing(0);
	public static final Sizing ITEM_1 = new Sizing(1);
	public static final Sizing ITEM_2 = new Sizing(2);
	public static final Sizing ITEM_3 = new Sizing(3);

	/**
	 * This follows the four constants, so none of them is null when assignStaticNames runs.
	 */
	static
    {	assignStaticNames(Sizing.class);
    }

	public Sizing()
	{	super();
	}

	protected Sizing(int theValue)
	{	super(theValue);
	}
}
