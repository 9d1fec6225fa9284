/*
 * Defines three constants, 0 to 2, on BitFlags. The public no-arg constructor lets code outside
 * the package create instances.
 */
package com.belvovio.signature.internal.c.a.a.g.cssenum;

import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;

public final class Anchor extends BitFlags<Anchor>
{
	public static final Anchor ITEM_0 = new Anchor(0);
	public static final Anchor ITEM_1 = new Anchor(1);
	public static final Anchor ITEM_2 = new Anchor(2);

	/**
	 * Runs after the constants above exist, because static initializers execute top to bottom.
	 */
	static
    {	assignStaticNames(Anchor.class);
    }

	public Anchor()
	{	super();
	}

	protected Anchor(int theValue)
	{	super(theValue);
	}
}
