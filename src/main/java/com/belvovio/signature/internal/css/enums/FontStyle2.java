/*
 * Registers FontStyle2's three named values, numbered 0 to 2, with Enum under Integer.class; the
 * class has no instances.
 */
package com.belvovio.signature.internal.css.enums;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

public final class FontStyle2  extends Enum 
{
		static 
	{
		Enum.register(new Enum.PlainEnumInfo(FontStyle2.class, Integer.class)
		{
			{
				addConstant("Normal", 0L);
				addConstant("Italic", 1L);
				addConstant("Oblique", 2L);
			}
		});
	}
	
	private FontStyle2()
	{
	}
}
