/*
 * Defines eight constants with values 0 to 7 on BitFlags. Both constructors are protected, and the
 * class is final, so the values come only from this class.
 */
package com.belvovio.signature.internal.c.a.a.g.cssenum;

import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;

public final class FontStyle2 extends BitFlags<FontStyle2>
{
	public static final FontStyle2 ITEM_0 = new FontStyle2(0);
	public static final FontStyle2 ITEM_1 = new FontStyle2(1);
	public static final FontStyle2 ITEM_2 = new FontStyle2(2);
	public static final FontStyle2 ITEM_3 = new FontStyle2(3);
	public static final FontStyle2 ITEM_4 = new FontStyle2(4);
	public static final FontStyle2 ITEM_5 = new FontStyle2(5);
	public static final FontStyle2 ITEM_6 = new FontStyle2(6);
	public static final FontStyle2 ITEM_7 = new FontStyle2(7);

	/**
	 * Runs once, when the class initializes, after the eight fields above are built. If it were
	 * placed above them, assignStaticNames would see null fields.
	 */
	static
    {	assignStaticNames(FontStyle2.class);
    }

	protected FontStyle2()
	{	super();
	}

	protected FontStyle2(int theValue)
	{	super(theValue);
	}
}
