/*
 * Registers three speed unit constants with Enum on class initialization; their values 75, 77 and
 * 78 are the same as those of Kilometers, Miles and NauticalMiles in DistanceUnit.
 */
package com.belvovio.signature.internal.c.a.i.internal.enums3;

import com.belvovio.signature.internal.c.a.i.system.Enum;

public final class SpeedUnit extends Enum
{
	public static final int Kmh = 75;

	public static final int Mph = 77;

	public static final int Knots = 78;

	static
	{
		register(new Values());
	}

	private SpeedUnit()
	{
	}

	private final static class Values extends Enum.SimpleEnum
	{
		Values()
		{
			super(SpeedUnit.class, Integer.class);
			addConstant("Kmh", Kmh);
			addConstant("Mph", Mph);
			addConstant("Knots", Knots);
		}
	}
}
