/*
 * Registers four distance unit constants with Enum through a Values table on class initialization.
 */
package com.belvovio.signature.internal.c.a.i.internal.enums3;

import com.belvovio.signature.internal.c.a.i.system.Enum;

public final class DistanceUnit extends Enum
{
	public static final int Kilometers = 75;

	public static final int Miles = 77;

	public static final int NauticalMiles = 78;

	public static final int Unknown = 0;

	static
	{
		register(new Values());
	}

	private DistanceUnit()
	{
	}

	private final static class Values extends Enum.SimpleEnum
	{
		Values()
		{
			super(DistanceUnit.class, Integer.class);
			// The three units are registered under the single letters K, M and N rather than their
			// field names, while Unknown keeps its own name.
			addConstant("K", Kilometers);
			addConstant("M", Miles);
			addConstant("N", NauticalMiles);
			addConstant("Unknown", Unknown);
		}
	}
}
