/*
 * Registers media attribute flags as a flags enum backed by Long. Each value is a distinct bit (1,
 * 2, 4, 8), so values can be combined with OR.
 */
package com.belvovio.signature.internal.c.a.s.internal.icc2;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

/**
 * Attributes of the device and device environment.
 */
final class MediaAttributes extends Enum
{
	static
	{
		Enum.register(new Enum.FlagsEnumInfo(MediaAttributes.class, Long.class)
		{
			{
				addConstant("Transparency", 1L);
				addConstant("Matte", 2L);
				addConstant("MediaNegative", 4L);
				addConstant("MediaBlackAndWhite", 8L);
			}
		});
	}

	private MediaAttributes()
	{
	}
}
