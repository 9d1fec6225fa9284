/*
 * Defines four constants with values 0 to 3 on BitFlags. The class is named once during
 * initialization, through assignStaticNames.
 */
package com.belvovio.signature.internal.c.a.a.g.cssenum;

import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;

public final class BlendMode2 extends BitFlags<BlendMode2>
{
	public static final BlendMode2 ITEM_0 = new BlendMode2(0);
	public static final BlendMode2 ITEM_1 = new BlendMode2(1);
	public static final BlendMode2 ITEM_2 = new BlendMode2(2);
	public static final BlendMode2 ITEM_3 = new BlendMode2(3);

	/**
	 * This is placed after the constants, because static initialization runs in source order and
	 * they must already be set.
	 */
	static
    {	assignStaticNames(BlendMode2.class);
    }

	protected BlendMode2()
	{	super();
	}

	protected BlendMode2(int theValue)
	{	super(theValue);
	}
}
