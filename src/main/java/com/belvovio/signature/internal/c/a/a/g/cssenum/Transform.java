/*
 * Defines four constants with values 0 to 3 on BitFlags, and exposes a public no-arg constructor
 * to other packages.
 */
package com.belvovio.signature.internal.c.a.a.g.cssenum;

import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;

public final class Transform extends BitFlags<Transform>
{
	public static final Transform ITEM_0 = new Transform(0);
	public static final Transform ITEM_1 = new Transform(1);
	public static final Transform ITEM_2 = new Transform(2);
	public static final Transform ITEM_3 = new Transform(3);

	/**
	 * This stays after the constants, because static initialization runs in source order.
	 */
	static
    {	assignStaticNames(Transform.class);
    }

	public Transform()
	{	super();
	}

	protected Transform(int theValue)
	{	super(theValue);
	}
}
