/*
 * Registers two measurement dimension constants, 50 and 51, with Enum through a Values table on
 * class initialization.
 */
package com.belvovio.signature.internal.c.a.i.internal.enums3;

import com.belvovio.signature.internal.c.a.i.system.Enum;

public final class MeasurementDimension extends Enum
{
	public static final int TwoDimensionalMeasurement = 50;

	public static final int ThreeDimensionalMeasurement = 51;

	static
	{
		register(new Values());
	}

	private MeasurementDimension()
	{
	}

	private final static class Values extends Enum.SimpleEnum
	{
		Values()
		{
			// Ties this table to MeasurementDimension with Integer as the value type, matching the
			// int constants above.
			super(MeasurementDimension.class, Integer.class);
			addConstant("TwoDimensionalMeasurement", TwoDimensionalMeasurement);
			addConstant("ThreeDimensionalMeasurement", ThreeDimensionalMeasurement);
		}
	}
}
