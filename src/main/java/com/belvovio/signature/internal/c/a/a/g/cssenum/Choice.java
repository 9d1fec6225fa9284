/*
 * Defines two constants, 0 and 1, on BitFlags, with a public no-arg constructor for use outside
 * the package.
 */
package com.belvovio.signature.internal.c.a.a.g.cssenum;

import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;

public final class Choice extends BitFlags<Choice>
{
	public static final Choice ITEM_0 = new Choice(0);
	public static final Choice ITEM_1 = new Choice(1);

	/**
	 * This comes after the constants so they are non-null when it runs.
	 */
	static
    {	assignStaticNames(Choice.class);
    }

	public Choice()
	{	super();
	}

	protected Choice(int theValue)
	{	super(theValue);
	}
}
