/*
 * Defines six constants with values 0 to 5 on BitFlags. A public no-arg constructor lets code
 * outside the package create instances.
 */
package com.belvovio.signature.internal.c.a.a.g.cssenum;

import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;

public final class Spacing extends BitFlags<Spacing>
{
	public static final Spacing ITEM_0 = new Spacing(0);
	public static final Spacing ITEM_1 = new Spacing(1);
	public static final Spacing ITEM_2 = new Spacing(2);
	public static final Spacing ITEM_3 = new Spacing(3);
	public static final Spacing ITEM_4 = new Spacing(4);
	public static final Spacing ITEM_5 = new Spacing(5);

	/**
	 * Static initializers run top to bottom, so all six constants exist before assignStaticNames
	 * receives the class.
	 */
	static 
    {   assignStaticNames(Spacing.class);
    }

	public Spacing()
	{	super();
	}

	protected Spacing(int theValue)
	{	super(theValue);
	}
}
