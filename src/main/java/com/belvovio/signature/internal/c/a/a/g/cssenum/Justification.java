/*
 * Defines five constants with values 0 to 4 on BitFlags, with a public no-arg constructor and a
 * protected int constructor.
 */
package com.belvovio.signature.internal.c.a.a.g.cssenum;

import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;

public final class Justification extends BitFlags<Justification>
{
	public static final Justification ITEM_0 = new Justification(0);
	public static final Justification ITEM_1 = new Justification(1);
	public static final Justification ITEM_2 = new Justification(2);
	public static final Justification ITEM_3 = new Justification(3);
	public static final Justification ITEM_4 = new Justification(4);

	/**
	 * This must follow the five constants, because static initializers execute in source order.
	 */
	static
    {	assignStaticNames(Justification.class);
    }

	public Justification()
	{	super();
	}

	protected Justification(int theValue)
	{	super(theValue);
	}
}
