/*
 * Defines five constants with values 0 to 4 on BitFlags, with both constructors protected so only
 * this final class creates them.
 */
package com.belvovio.signature.internal.c.a.a.g.cssenum;

import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;

public final class Overflow extends BitFlags<Overflow>
{
	public static final Overflow ITEM_0 = new Overflow(0);
	public static final Overflow ITEM_1 = new Overflow(1);
	public static final Overflow ITEM_2 = new Overflow(2);
	public static final Overflow ITEM_3 = new Overflow(3);
	public static final Overflow ITEM_4 = new Overflow(4);

	/**
	 * This must stay below the constants, because fields declared after it would still be null
	 * when it runs.
	 */
	static
    {	assignStaticNames(Overflow.class);
    }

	protected Overflow()
	{	super();
	}

	protected Overflow(int theValue)
	{	super(theValue);
	}
}
