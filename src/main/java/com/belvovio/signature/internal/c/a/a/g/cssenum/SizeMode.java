/*
 * Defines five constants with values 0 to 4 on BitFlags. Both constructors are protected, and the
 * class is final, so no other class adds values.
 */
package com.belvovio.signature.internal.c.a.a.g.cssenum;

import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;

public final class SizeMode extends BitFlags<SizeMode>
{
	public static final SizeMode ITEM_0 = new SizeMode(0);
	public static final SizeMode ITEM_1 = new SizeMode(1);
	public static final SizeMode ITEM_2 = new SizeMode(2);
	public static final SizeMode ITEM_3 = new SizeMode(3);
	public static final SizeMode ITEM_4 = new SizeMode(4);

	/**
	 * This is placed after the constants, because static initialization follows textual order and
	 * they must exist first.
	 */
	static
    {	assignStaticNames(SizeMode.class);
    }

	protected SizeMode()
	{	super();
	}

	protected SizeMode(int theValue)
	{	super(theValue);
	}
}
