/*
 * Registers two int constants for the direction type, 84 and 77, with Enum through a Values table
 * whose names match the field names, on first initialization of the class.
 */
package com.belvovio.signature.internal.c.a.i.internal.enums3;

import com.belvovio.signature.internal.c.a.i.system.Enum;

/**
 The direction type
 */
public final class DirectionType extends Enum
{
	/**
	 True direction
	 */
	public static final int TrueDirection = 84;

	/**
	 Magnetic direction
	 */
	public static final int MagneticDirection = 77;

	static
	{
		register(new Values());
	}

	private DirectionType()
	{
	}

	private final static class Values extends Enum.SimpleEnum
	{
		Values()
		{
			super(DirectionType.class, Integer.class);
			addConstant("TrueDirection", TrueDirection);
			addConstant("MagneticDirection", MagneticDirection);
		}
	}
}
