/*
 * Registers DigitMode's two named values, 0 and 1, with Enum under Integer.class; the class has no
 * instances.
 */
package com.belvovio.signature.internal.css.enums;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

public final class DigitMode  extends Enum 
{
		static 
	{
		Enum.register(new Enum.PlainEnumInfo(DigitMode.class, Integer.class)
		{
			{
				addConstant("Digits", 0L);
				addConstant("Continuous", 1L);
			}
		});
	}
	
	private DigitMode()
	{
	}
}
