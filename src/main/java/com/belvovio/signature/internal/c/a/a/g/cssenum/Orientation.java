/*
 * Defines four constants with values 0 to 3 on BitFlags. Its protected constructors keep instance
 * creation inside this final class.
 */
package com.belvovio.signature.internal.c.a.a.g.cssenum;

import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;

public final class Orientation extends BitFlags<Orientation>
{
	public static final Orientation ITEM_0 = new Orientation(0);
	public static final Orientation ITEM_1 = new Orientation(1);
	public static final Orientation ITEM_2 = new Orientation(2);
	public static final Orientation ITEM_3 = new Orientation(3);

	/**
	 * Runs once, at class initialization, after the four fields above have been assigned.
	 */
	static
    {	assignStaticNames(Orientation.class);
    }

	protected Orientation()
	{	super();
	}

	protected Orientation(int theValue)
	{	super(theValue);
	}
}
