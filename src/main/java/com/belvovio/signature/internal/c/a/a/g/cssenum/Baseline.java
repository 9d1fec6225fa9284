/*
 * Defines seven constants, values 0 through 6, on BitFlags. Both constructors are protected, and
 * the class is final, so only this class creates instances.
 */
package com.belvovio.signature.internal.c.a.a.g.cssenum;

import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;

public final class Baseline extends BitFlags<Baseline>
{
	public static final Baseline ITEM_0 = new Baseline(0);
	public static final Baseline ITEM_1 = new Baseline(1);
	public static final Baseline ITEM_2 = new Baseline(2);
	public static final Baseline ITEM_3 = new Baseline(3);
	public static final Baseline ITEM_4 = new Baseline(4);
	public static final Baseline ITEM_5 = new Baseline(5);
	public static final Baseline ITEM_6 = new Baseline(6);

	/**
	 * The static initializers above run before this block, so all seven constants exist when
	 * assignStaticNames receives the class.
	 */
	static
    {	assignStaticNames(Baseline.class);
    }

	protected Baseline()
	{	super();
	}

	protected Baseline(int theValue)
	{	super(theValue);
	}
}
