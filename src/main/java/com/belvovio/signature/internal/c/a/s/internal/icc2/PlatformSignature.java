/*
 * Registers platform signatures as a plain enum backed by Long, with Unknown as 0.
 * IccProfileReader reads header.platform masked to an unsigned 32-bit value, and these constants
 * fit in that range.
 */
package com.belvovio.signature.internal.c.a.s.internal.icc2;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

/**
 * Platform signatures of the primary platform.
 */
final class PlatformSignature extends Enum
{
	static
	{
		Enum.register(new Enum.PlainEnumInfo(PlatformSignature.class, Long.class)
		{
			{
				addConstant("Macintosh", 1095782476L);
				addConstant("Microsoft", 1297303124L);
				addConstant("Solaris", 1398099543L);
				addConstant("Sgi", 1397180704L);
				addConstant("Taligent", 1413959252L);
				addConstant("Unknown", 0L);
			}
		});
	}

	private PlatformSignature()
	{
	}
}
