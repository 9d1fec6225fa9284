/*
 * Registers the two longitude reference constants, East as 69 and West as 87, with Enum through a
 * Values table when the class first initializes.
 */
package com.belvovio.signature.internal.c.a.i.internal.enums3;

import com.belvovio.signature.internal.c.a.i.system.Enum;

public final class LongitudeReference extends Enum
{
	public static final int East = 69;

	public static final int West = 87;

	static
	{
		register(new Values());
	}

	private LongitudeReference()
	{
	}

	private final static class Values extends Enum.SimpleEnum
	{
		Values()
		{
			super(LongitudeReference.class, Integer.class);
			addConstant("East", East);
			addConstant("West", West);
		}
	}
}
