/*
 * Registers the two latitude reference constants, North as 78 and South as 83, with Enum through a
 * Values table when the class first initializes.
 */
package com.belvovio.signature.internal.c.a.i.internal.enums3;

import com.belvovio.signature.internal.c.a.i.system.Enum;

public final class LatitudeReference extends Enum
{
	public static final int North = 78;

	public static final int South = 83;

	static
	{
		register(new Values());
	}

	private LatitudeReference()
	{
	}

	private final static class Values extends Enum.SimpleEnum
	{
		Values()
		{
			super(LatitudeReference.class, Integer.class);
			addConstant("North", North);
			addConstant("South", South);
		}
	}
}
