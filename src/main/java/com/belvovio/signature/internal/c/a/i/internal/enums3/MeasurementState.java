/*
 * Registers two measurement state constants, 65 and 86, with Enum through a Values table when the
 * class first initializes, using the field names as the registered names.
 */
package com.belvovio.signature.internal.c.a.i.internal.enums3;

import com.belvovio.signature.internal.c.a.i.system.Enum;

public final class MeasurementState extends Enum
{
	public static final int MeasurementInProgress = 65;

	public static final int MeasurementInteroperability = 86;

	static
	{
		register(new Values());
	}

	private MeasurementState()
	{
	}

	private final static class Values extends Enum.SimpleEnum
	{
		Values()
		{
			super(MeasurementState.class, Integer.class);
			addConstant("MeasurementInProgress", MeasurementInProgress);
			addConstant("MeasurementInteroperability", MeasurementInteroperability);
		}
	}
}
