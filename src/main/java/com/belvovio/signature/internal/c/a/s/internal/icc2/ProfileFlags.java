/*
 * Registers two profile hint flags as a flags enum backed by Long. The values 1 and 2 are separate
 * bits, so both can be set at once.
 */
package com.belvovio.signature.internal.c.a.s.internal.icc2;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

/**
 * Flags describing various hints for the CMM.
 */
final class ProfileFlags extends Enum
{
	static
	{
		Enum.register(new Enum.FlagsEnumInfo(ProfileFlags.class, Long.class)
		{
			{
				addConstant("EmbeddedProfile", 1L);
				addConstant("UseWithEmbeddedDataOnly", 2L);
			}
		});
	}

	private ProfileFlags()
	{
	}
}
