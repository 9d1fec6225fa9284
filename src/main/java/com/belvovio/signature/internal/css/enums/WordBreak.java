/*
 * Registers WordBreak's three named values, numbered 0 to 2, with Enum under Integer.class; the
 * class has no instances.
 */
package com.belvovio.signature.internal.css.enums;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

public final class WordBreak  extends Enum 
{
		static 
	{
		Enum.register(new Enum.PlainEnumInfo(WordBreak.class, Integer.class)
		{
			{
				addConstant("Normal", 0L);
				addConstant("BreakAll", 1L);
				addConstant("KeepAll", 2L);
			}
		});
	}
	
	private WordBreak()
	{
	}
}
