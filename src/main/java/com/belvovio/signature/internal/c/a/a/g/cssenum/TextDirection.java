/*
 * Defines five constants, values 0 to 4, on BitFlags, with a public no-arg constructor and a
 * protected int constructor.
 */
package com.belvovio.signature.internal.c.a.a.g.cssenum;

import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;

public final class TextDirection extends BitFlags<TextDirection>
{
	public static final TextDirection ITEM_0 = new TextDirection(0);
	public static final TextDirection ITEM_1 = new TextDirection(1);
	public static final TextDirection ITEM_2 = new TextDirection(2);
	public static final TextDirection ITEM_3 = new TextDirection(3);
	public static final TextDirection ITEM_4 = new TextDirection(4);

	/**
	 * Runs once, during class initialization, after the five constants above are assigned. Moving
	 * it up would pass null fields to assignStaticNames.
	 */
	static
    {	assignStaticNames(TextDirection.class);
    }

	public TextDirection()
	{	super();
	}

	protected TextDirection(int theValue)
	{	super(theValue);
	}
}
