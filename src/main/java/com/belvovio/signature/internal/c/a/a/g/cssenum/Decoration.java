/*
 * Defines three constants with values 0 to 2 on BitFlags. The constructors are protected, so only
 * this final class creates instances.
 */
package com.belvovio.signature.internal.c.a.a.g.cssenum;

import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;

public final class Decoration extends BitFlags<Decoration>
{
	public static final Decoration ITEM_0 = new Decoration(0);
	public static final Decoration ITEM_1 = new Decoration(1);
	public static final Decoration ITEM_2 = new Decoration(2);

	/**
	 * This stays after the constants, because static initializers execute in textual order.
	 */
	static
    {	assignStaticNames(Decoration.class);
    }

	protected Decoration()
	{	super();
	}

	protected Decoration(int theValue)
	{	super(theValue);
	}
}
