/*
 * Defines two constants, 0 and 1, on BitFlags. Its protected constructors keep instance creation
 * inside this final class.
 */
package com.belvovio.signature.internal.c.a.a.g.cssenum;

import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;

public final class Direction2 extends BitFlags<Direction2>
{
	public static final Direction2 ITEM_0 = new Direction2(0);
	public static final Direction2 ITEM_1 = new Direction2(1);

	/**
	 * Runs after both constants have been created.
	 */
	static
    {	assignStaticNames(Direction2.class);
    }

	protected Direction2()
	{	super();
	}

	protected Direction2(int theValue)
	{	super(theValue);
	}
}
