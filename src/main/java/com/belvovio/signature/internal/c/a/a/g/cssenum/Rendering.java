/*
 * Defines five constants, values 0 to 4, on BitFlags. Instances come only from this final class
 * through its protected constructors.
 */
package com.belvovio.signature.internal.c.a.a.g.cssenum;

import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;

public final class Rendering extends BitFlags<Rendering>
{
	public static final Rendering ITEM_0 = new Rendering(0);
	public static final Rendering ITEM_1 = new Rendering(1);
	public static final Rendering ITEM_2 = new Rendering(2);
	public static final Rendering ITEM_3 = new Rendering(3);
	public static final Rendering ITEM_4 = new Rendering(4);

	/**
	 * Static code runs in source order, so the five constants are already built when this block
	 * passes the class along.
	 */
	static
    {	assignStaticNames(Rendering.class);
    }

	protected Rendering()
	{	super();
	}

	protected Rendering(int theValue)
	{	super(theValue);
	}
}
