/*
 * Registers ConstantLevel as an integer-backed enum with ten named levels valued 0 to 9, from Any
 * and NoFit through None and VeryLow up to VeryHigh; the private constructor blocks instances.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

final class ConstantLevel
	extends com.belvovio.signature.internal.c.a.s.ms.System.Enum
{
	private ConstantLevel() {}

	static
	{
		Enum.register(new Enum.PlainEnumInfo(ConstantLevel.class, Integer.class)
		{
			{
				addConstant("Any", 0L);
				addConstant("NoFit", 1L);
				addConstant("None", 2L);
				addConstant("VeryLow", 3L);
				addConstant("Low", 4L);
				addConstant("MediumLow", 5L);
				addConstant("Medium", 6L);
				addConstant("MediumHigh", 7L);
				addConstant("High", 8L);
				addConstant("VeryHigh", 9L);
			}
		});
	}
}
