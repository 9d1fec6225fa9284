/*
 * Defines four constants with values 0 to 3 on BitFlags. Both constructors are protected, so only
 * this final class makes instances.
 */
package com.belvovio.signature.internal.c.a.a.g.cssenum;

import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;

public final class Visibility extends BitFlags<Visibility>
{
	public static final Visibility ITEM_0 = new Visibility(0);
	public static final Visibility ITEM_1 = new Visibility(1);
	public static final Visibility ITEM_2 = new Visibility(2);
	public static final Visibility ITEM_3 = new Visibility(3);

	/**
	 * Runs after the four constants, once, at class initialization.
	 */
	static
    {	assignStaticNames(Visibility.class);
    }

	protected Visibility()
	{	super();
	}

	protected Visibility(int theValue)
	{	super(theValue);
	}
}
