/*
 * Defines four constants with values 0 to 3 on BitFlags, all created by this final class through
 * protected constructors.
 */
package com.belvovio.signature.internal.c.a.a.g.cssenum;

import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;

public final class Shadow extends BitFlags<Shadow>
{
	public static final Shadow ITEM_0 = new Shadow(0);
	public static final Shadow ITEM_1 = new Shadow(1);
	public static final Shadow ITEM_2 = new Shadow(2);
	public static final Shadow ITEM_3 = new Shadow(3);

	/**
	 * Runs after the four constants above, once, at class initialization.
	 */
	static
    {	assignStaticNames(Shadow.class);
    }

	protected Shadow()
	{	super();
	}

	protected Shadow(int theValue)
	{	super(theValue);
	}
}
