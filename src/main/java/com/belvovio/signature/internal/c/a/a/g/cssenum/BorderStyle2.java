/*
 * Defines three constants, values 0 to 2, on BitFlags, with protected constructors so that only
 * this final class makes instances.
 */
package com.belvovio.signature.internal.c.a.a.g.cssenum;

import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;

public final class BorderStyle2 extends BitFlags<BorderStyle2>
{
	public static final BorderStyle2 ITEM_0 = new BorderStyle2(0);
	public static final BorderStyle2 ITEM_1 = new BorderStyle2(1);
	public static final BorderStyle2 ITEM_2 = new BorderStyle2(2);

	/**
	 * Runs once at class initialization, after the three fields above have been assigned.
	 */
	static
    {	assignStaticNames(BorderStyle2.class);
    }

	protected BorderStyle2()
	{	super();
	}

	protected BorderStyle2(int theValue)
	{	super(theValue);
	}
}
