/*
 * Defines four constants with values 0 to 3 on BitFlags, created only by this final class.
 */
package com.belvovio.signature.internal.c.a.a.g.cssenum;

import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;

public final class LineCap extends BitFlags<LineCap>
{
	public static final LineCap ITEM_0 = new LineCap(0);
	public static final LineCap ITEM_1 = new LineCap(1);
	public static final LineCap ITEM_2 = new LineCap(2);
	public static final LineCap ITEM_3 = new LineCap(3);

	/**
	 * This sits after the constants so that they are non-null when assignStaticNames receives the
	 * class.
	 */
	static
    {	assignStaticNames(LineCap.class);
    }

	protected LineCap()
	{	super();
	}

	protected LineCap(int theValue)
	{	super(theValue);
	}
}
