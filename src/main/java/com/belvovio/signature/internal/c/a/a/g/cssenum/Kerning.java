/*
 * Defines five constants, values 0 to 4, on BitFlags. Both constructors are protected, so only
 * this final class creates instances.
 */
package com.belvovio.signature.internal.c.a.a.g.cssenum;

import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;

public final class Kerning extends BitFlags<Kerning>
{
	public static final Kerning ITEM_0 = new Kerning(0);
	public static final Kerning ITEM_1 = new Kerning(1);
	public static final Kerning ITEM_2 = new Kerning(2);
	public static final Kerning ITEM_3 = new Kerning(3);
	public static final Kerning ITEM_4 = new Kerning(4);

	/**
	 * Runs after the five constants above are created, during class initialization.
	 */
	static
    {	assignStaticNames(Kerning.class);
    }

	protected Kerning()
	{	super();
	}

	protected Kerning(int theValue)
	{	super(theValue);
	}
}
