/*
 * Defines two constants, 0 and 1, on BitFlags, with a public no-arg constructor for callers
 * outside the package.
 */
package com.belvovio.signature.internal.c.a.a.g.cssenum;

import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;

public final class Cursor extends BitFlags<Cursor>
{
	public static final Cursor ITEM_0 = new Cursor(0);
	public static final Cursor ITEM_1 = new Cursor(1);

	/**
	 * This follows the constants so that both are already constructed when it runs.
	 */
	static
    {	assignStaticNames(Cursor.class);
    }

	public Cursor()
	{	super();
	}

	protected Cursor(int theValue)
	{	super(theValue);
	}
}
