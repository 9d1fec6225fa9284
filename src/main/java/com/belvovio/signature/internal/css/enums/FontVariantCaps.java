/*
 * Registers seven FontVariantCaps values, numbered 0 to 6 in declaration order, with Enum under
 * Integer.class; Normal is 0, and the private constructor blocks instances.
 */
package com.belvovio.signature.internal.css.enums;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

public final class FontVariantCaps  extends Enum 
{
		static 
	{
		Enum.register(new Enum.PlainEnumInfo(FontVariantCaps.class, Integer.class)
		{
			{
				addConstant("Normal", 0L);
				addConstant("SmallCaps", 1L);
				addConstant("AllSmallCaps", 2L);
				addConstant("PetiteCaps", 3L);
				addConstant("AllPetiteCaps", 4L);
				addConstant("TitlingCaps", 5L);
				addConstant("Unicase", 6L);
			}
		});
	}
	
	private FontVariantCaps()
	{
	}
}
