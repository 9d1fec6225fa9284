/*
 * Defines four constants with values 0 to 3 on BitFlags. The static block passes the class to
 * assignStaticNames once the constants are created.
 */
package com.belvovio.signature.internal.c.a.a.g.cssenum;

import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;

public final class ArrowStyle extends BitFlags<ArrowStyle>
{
	public static final ArrowStyle ITEM_0 = new ArrowStyle(0);
	public static final ArrowStyle ITEM_1 = new ArrowStyle(1);
	public static final ArrowStyle ITEM_2 = new ArrowStyle(2);
	public static final ArrowStyle ITEM_3 = new ArrowStyle(3);

	/**
	 * This must stay below the field declarations, because constants declared after it would still
	 * be null when it runs.
	 */
	static
    {	assignStaticNames(ArrowStyle.class);
    }

	protected ArrowStyle()
	{	super();
	}

	protected ArrowStyle(int theValue)
	{	super(theValue);
	}
}
