/*
 * Defines a closed set of three constants with values 0, 1 and 2 on top of BitFlags, and names
 * them when the class initializes.
 */
package com.belvovio.signature.internal.c.a.a.g.cssenum;

import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;

public final class AlignMode extends BitFlags<AlignMode>
{
	public static final AlignMode ITEM_0 = new AlignMode(0);
	public static final AlignMode ITEM_1 = new AlignMode(1);
	public static final AlignMode ITEM_2 = new AlignMode(2);

	/**
	 * Java runs static code in textual order, so this block sees the three constants already
	 * built.
	 */
	static
    {	assignStaticNames(AlignMode.class);
    }

	protected AlignMode()
	{	super();
	}

	protected AlignMode(int theValue)
	{	super(theValue);
	}
}
