/*
 * Defines eight constants with values 0 to 7 on BitFlags. A public no-arg constructor lets code
 * outside the package create instances.
 */
package com.belvovio.signature.internal.c.a.a.g.cssenum;

import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;

public final class Gradient extends BitFlags<Gradient>
{
	public static final Gradient ITEM_0 = new Gradient(0);
	public static final Gradient ITEM_1 = new Gradient(1);
	public static final Gradient ITEM_2 = new Gradient(2);
	public static final Gradient ITEM_3 = new Gradient(3);
	public static final Gradient ITEM_4 = new Gradient(4);
	public static final Gradient ITEM_5 = new Gradient(5);
	public static final Gradient ITEM_6 = new Gradient(6);
	public static final Gradient ITEM_7 = new Gradient(7);

	/**
	 * Java runs static code in textual order, so this block sees all eight constants already
	 * assigned when it passes the class to assignStaticNames.
	 */
	static
    {	assignStaticNames(Gradient.class);
    }

	public Gradient()
	{	super();
	}

	protected Gradient(int theValue)
	{	super(theValue);
	}
}
