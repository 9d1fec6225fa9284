/*
 * Defines seven constants with values 0 to 6 on BitFlags, with a public no-arg constructor for
 * code outside the package.
 */
package com.belvovio.signature.internal.c.a.a.g.cssenum;

import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;

public final class UnitKind extends BitFlags<UnitKind>
{
	public static final UnitKind ITEM_0 = new UnitKind(0);
	public static final UnitKind ITEM_1 = new UnitKind(1);
	public static final UnitKind ITEM_2 = new UnitKind(2);
	public static final UnitKind ITEM_3 = new UnitKind(3);
	public static final UnitKind ITEM_4 = new UnitKind(4);
	public static final UnitKind ITEM_5 = new UnitKind(5);
	public static final UnitKind ITEM_6 = new UnitKind(6);

	/**
	 * Static code runs top to bottom, so all seven constants are built when this block hands the
	 * class to assignStaticNames.
	 */
	static
    {	assignStaticNames(UnitKind.class);
    }

	public UnitKind()
	{	super();
	}

	protected UnitKind(int theValue)
	{	super(theValue);
	}
}
