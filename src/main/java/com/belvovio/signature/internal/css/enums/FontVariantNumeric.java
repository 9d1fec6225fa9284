/*
 * Registers nine FontVariantNumeric values, numbered 0 to 8 in declaration order, with Enum under
 * Integer.class. The values are sequential numbers rather than separate bits, so OR-ing two of
 * them does not give a distinct combination: 1 OR 2 equals 3.
 */
package com.belvovio.signature.internal.css.enums;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

public final class FontVariantNumeric  extends Enum 
{
		static 
	{
		Enum.register(new Enum.PlainEnumInfo(FontVariantNumeric.class, Integer.class)
		{
			{
				addConstant("Normal", 0L);
				addConstant("LiningNums", 1L);
				addConstant("OldstyleNums", 2L);
				addConstant("ProportionalNums", 3L);
				addConstant("TabularNums", 4L);
				addConstant("DiagonalFractions", 5L);
				addConstant("StackedFractions", 6L);
				addConstant("Ordinal", 7L);
				addConstant("SlashedZero", 8L);
			}
		});
	}
	
	private FontVariantNumeric()
	{
	}
}
