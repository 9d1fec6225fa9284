/*
 * Defines six constants with values 0 to 5 on BitFlags, with a public no-arg constructor for use
 * from other packages.
 */
package com.belvovio.signature.internal.c.a.a.g.cssenum;

import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;

public final class LineJoin extends BitFlags<LineJoin>
{
	public static final LineJoin ITEM_0 = new LineJoin(0);
	public static final LineJoin ITEM_1 = new LineJoin(1);
	public static final LineJoin ITEM_2 = new LineJoin(2);
	public static final LineJoin ITEM_3 = new LineJoin(3);
	public static final LineJoin ITEM_4 = new LineJoin(4);
	public static final LineJoin ITEM_5 = new LineJoin(5);

	/**
	 * Static initialization is ordered textually, so all six constants exist before this block
	 * runs.
	 */
	static
    {	assignStaticNames(LineJoin.class);
    }

	public LineJoin()
	{	super();
	}

	protected LineJoin(int theValue)
	{	super(theValue);
	}
}
