/*
 * Registers three direction reference constants with Enum through a Values table when the class
 * first initializes.
 */
package com.belvovio.signature.internal.c.a.i.internal.enums3;

import com.belvovio.signature.internal.c.a.i.system.Enum;

/**
 The direction reference
 */
public final class DirectionReference extends Enum
{
	public static final int TrueNorth = 84;

	public static final int MagneticNorth = 77;

	public static final int Unknown = 0;

	static
	{
		register(new Values());
	}

	private DirectionReference()
	{
	}

	private final static class Values extends Enum.SimpleEnum
	{
		Values()
		{
			super(DirectionReference.class, Integer.class);
			// TrueNorth and MagneticNorth are registered under the single letters T and M, not
			// their field names, while Unknown keeps its own name.
			addConstant("T", TrueNorth);
			addConstant("M", MagneticNorth);
			addConstant("Unknown", Unknown);
		}
	}
}
